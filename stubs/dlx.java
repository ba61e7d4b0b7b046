/** Stand-in for the game client's item registry (host class): the items the book looks up. */
public final class dlx {
    public static final dlp END_CRYSTAL = new dlp("item.minecraft.end_crystal");
    public static final dlp COMPASS = new dlp("item.minecraft.compass");
    public static final dlp ANVIL = new dlp("block.minecraft.anvil");
    public static final dlp EXPERIENCE_BOTTLE = new dlp("item.minecraft.experience_bottle");
    public static final dlp ARMOR_STAND = new dlp("item.minecraft.armor_stand");
    public static final dlp ENDER_EYE = new dlp("item.minecraft.ender_eye");
    public static final dlp FIELD_MASONED_BANNER_PATTERN = new dlp("item.minecraft.field_masoned_banner_pattern");
    public static final dlp WRITABLE_BOOK = new dlp("item.minecraft.writable_book");
    public static final dlp COMPARATOR = new dlp("block.minecraft.comparator");
    public static final dlp GRASS_BLOCK = new dlp("block.minecraft.grass_block");
    public static final dlp NETHERITE_PICKAXE = new dlp("item.minecraft.netherite_pickaxe");
    public static final dlp STONE_BRICKS = new dlp("block.minecraft.stone_bricks");
    public static final dlp WHEAT = new dlp("item.minecraft.wheat");
    public static final dlp LILY_PAD = new dlp("block.minecraft.lily_pad");
    public static final dlp OAK_LOG = new dlp("block.minecraft.oak_log");
    public static final dlp BOW = new dlp("item.minecraft.bow");

    private dlx() {
    }
}
