/*
 * Draws a book screen, but only while HorizonServerContext.skyblock() holds: HorizonBookSkin
 * paints the background sized from o and p, then the teleport, quick-access and home layers paint
 * over it, each given the same book rectangle and the current page id. Clicks pass in turn to the
 * skin's slot hit test, the quick-access page, the teleport page and the tab hit test, and the
 * first handler that returns true ends the chain. currentPageId is the shared state that decides
 * what every layer draws. Tab icons are resolved once, by reflection over dlx's public fields,
 * into a static cache that all instances share. Book position and size are recomputed from o and p
 * on each call and never stored.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class HorizonBookScreen extends gsb {
    private static final amo BOOK_TEXTURE = amo.a("horizon", "runtime/book/horizon_book");
    private static final amo TAB_NORMAL_TEXTURE = amo.a("horizon", "runtime/book/tab_normal");
    private static final amo TAB_HOVER_TEXTURE = amo.a("horizon", "runtime/book/tab_hover");
    private static final amo TAB_ACTIVE_TEXTURE = amo.a("horizon", "runtime/book/tab_active");
    private static final amo EMBLEM_TEXTURE = amo.a("horizon", "runtime/book/center_emblem");

    /**
     * TAB_ITEM_KEYS, TAB_PAGE_IDS, TAB_TITLES, TAB_SHORTCUTS and TAB_ENABLED are parallel arrays
     * indexed by tab 0..9, so a change to one must be made in all of them. Index 7 is the only
     * disabled tab and the only one with no icon key.
     */
    private static final String[] TAB_ITEM_KEYS = {
            "end_crystal", "compass", "anvil", "experience_bottle", "armor_stand",
            "ender_eye", "field_masoned_banner_pattern", null, "writable_book", "comparator"
    };
    private static final String[] TAB_PAGE_IDS = {
            "home", "teleport", "skills", "achievements", "stats",
            "quests", "ranking", "reserved", "guide", "settings"
    };
    private static final String[] TAB_TITLES = {
            "Anasayfa", "Işınlayıcı", "Beceriler", "Başarımlar", "İstatistikler",
            "Görevler", "Sıralama", "Yakında", "Rehber", "Ayarlar"
    };
    private static final String[] TAB_SHORTCUTS = {
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "0"
    };
    private static final boolean[] TAB_ENABLED = {
            true, true, true, true, true,
            true, true, false, true, true
    };
    /**
     * Filled by ensureTabItemsResolved. A slot stays null when its key is null or when no matching
     * field is found.
     */
    private static final dlt[] TAB_ITEM_STACKS = new dlt[10];
    /**
     * Set to true before resolution starts, so a pass that throws is never retried and the slots
     * it did not reach stay null.
     */
    private static boolean tabItemsResolved;

    /**
     * Width-to-height ratio of the book. bookHeight divides the width by it, so a width of 820
     * gives round(374.96) = 375.
     */
    private static final float BOOK_ASPECT = 2.1869159F;

    /**
     * Design-space numbers, measured against a book 1638 wide and scaled by bookWidth / 1638 in
     * drawTopLayout.
     */
    private static final int DESIGN_BOOK_WIDTH = 1638;
    private static final int DESIGN_TAB_WIDTH = 102;
    private static final int DESIGN_TAB_HEIGHT = 105;
    private static final int DESIGN_EMBLEM_WIDTH = 130;
    private static final int DESIGN_EMBLEM_HEIGHT = 134;

    private static final int DESIGN_TAB_Y = -98;
    private static final int DESIGN_EMBLEM_Y = -98;

    private static final int LEFT_TAB_START_X = 159;
    private static final int RIGHT_TAB_START_X = 967;
    private static final int TAB_STEP = 101;
    private static final int DESIGN_EMBLEM_X = 751;

    private static final int SMALL_BOOK_WIDTH_PIXELS = 540;
    private static final int NORMAL_BOOK_WIDTH_PIXELS = 820;
    private static final int LARGE_BOOK_WIDTH_PIXELS = 1120;
    private static final int EXTRA_LARGE_BOOK_WIDTH_PIXELS = 1400;

    /**
     * Set only after all five registrations succeed, so a failed attempt runs again on the next
     * call.
     */
    private static boolean protectedTexturesRegistered;

    /**
     * Written by skin slot clicks and by activateTab, and read by every page renderer.
     */
    private String currentPageId;
    private final String rawTitle;
    private final String playerName;
    private int activeTabIndex = 0;
    /**
     * -1 means no tab is under the pointer.
     */
    private int hoverTabIndex = -1;

    /**
     * A null or empty title becomes "Horizon" both for super and for rawTitle, a null page becomes
     * "home", and a null player becomes "". An unknown page id keeps its value in currentPageId,
     * but activeTabIndex falls back to 0.
     */
    public HorizonBookScreen(String pageId, String title, String player) {
        super(yh.c(title == null || title.isEmpty() ? "Horizon" : title));
        this.currentPageId = pageId == null ? "home" : pageId;
        this.rawTitle = title == null || title.isEmpty() ? "Horizon" : title;
        this.playerName = player == null ? "" : player;
        this.activeTabIndex = tabIndexForPageId(this.currentPageId);
        // Runs on every construction, so HorizonBookHome is prepared before the first render.
        HorizonBookHome.open();
    }

    protected void bg_() {
    }

    public void b(gir gui, int mouseX, int mouseY, float delta) {
    }

    protected boolean aL_() {
        return false;
    }

    @Override
    public void a(gir gui, int mouseX, int mouseY, float delta) {
        // Outside the skyblock context it calls gfj.V().a(null) and returns without drawing
        // anything and without calling super.
        if (!HorizonServerContext.skyblock()) {
            gfj.V().a(null);
            return;
        }
        // The skin is drawn first so that the page layers can paint over it. It sizes itself from
        // o and p, while the later layers take their rectangle from bookX, bookY and bookWidth.
        HorizonBookSkin.render(currentPageId, gui, q, o, p, mouseX, mouseY);
        int left = bookX();
        int top = bookY();
        int width = bookWidth();
        HorizonTeleportPage.render(currentPageId, gui, q, left, top, width, mouseX, mouseY);
        HorizonBookQuickAccess.render(currentPageId, gui, q, left, top, width, mouseX, mouseY);
        HorizonBookHome.render(currentPageId, gui, q, left, top, width, mouseX, mouseY);

        super.a(gui, mouseX, mouseY, delta);
    }

    @Override
    public boolean a(gzb event) {
        return super.a(event);
    }

    @Override
    public boolean a(gzc click, boolean doubleClick) {
        // Skin slots take priority over every other handler when click.t() is 0.
        if (click.t() == 0) {
            int slot = HorizonBookSkin.slot(click.u(), click.v(), o, p);
            if (slot >= 0) {
                // Changes the page without touching activeTabIndex. Skin ids such as "profile" and
                // "atlas" have no entry in TAB_PAGE_IDS.
                currentPageId = HorizonBookSkin.IDS[slot];
                return true;
            }
        }
        int width = bookWidth();
        // Quick access is asked before teleport, so a click that both would accept reaches only
        // quick access.
        if (HorizonBookQuickAccess.click(currentPageId, click, bookX(), bookY(), width)) return true;
        if (HorizonTeleportPage.click(currentPageId, click, bookX(), bookY(), width)) return true;
        if (click.t() == 0) {
            int left = bookX();
            int top = bookY();
            int tab = tabIndexAt((int) click.u(), (int) click.v(), left, top, width);
            if (tab >= 0) {
                boolean accepted = activateTab(tab);
                // Tab 7 is disabled, so activateTab refuses it, yet the click is still reported as
                // handled and never reaches super.
                return accepted || tab == 7;
            }
        }
        return super.a(click, doubleClick);
    }

    /**
     * If gfj.V() returns null, the method returns with the flag still false. Any throwable is
     * printed and also leaves the flag false, so a later call tries all five registrations again.
     */
    private static void ensureProtectedTextures() {
        if (protectedTexturesRegistered) return;
        try {
            gfj game = gfj.V();
            if (game == null) return;
            game.af().a(BOOK_TEXTURE, new HorizonProtectedUiTexture(BOOK_TEXTURE, "horizon_book"));
            game.af().a(TAB_NORMAL_TEXTURE, new HorizonProtectedUiTexture(TAB_NORMAL_TEXTURE, "tab_normal"));
            game.af().a(TAB_HOVER_TEXTURE, new HorizonProtectedUiTexture(TAB_HOVER_TEXTURE, "tab_hover"));
            game.af().a(TAB_ACTIVE_TEXTURE, new HorizonProtectedUiTexture(TAB_ACTIVE_TEXTURE, "tab_active"));
            game.af().a(EMBLEM_TEXTURE, new HorizonProtectedUiTexture(EMBLEM_TEXTURE, "center_emblem"));
            protectedTexturesRegistered = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales design coordinates by bookWidth / 1638, with a minimum for each size. For a width of
     * 820 the scale is about 0.5006, giving tabs 51×53 at a step of 51, left tabs at left+65,
     * right tabs at left+484, and a 65×67 emblem at left+376. The tab row sits at top-49, above
     * the book.
     */
    private void drawTopLayout(gir gui, int left, int top, int bookWidth) {
        HorizonBookMenuEmblem.ensure();
        float scale = bookWidth / (float) DESIGN_BOOK_WIDTH;
        int tabW = Math.max(20, Math.round(DESIGN_TAB_WIDTH * scale));
        int tabH = Math.max(22, Math.round(DESIGN_TAB_HEIGHT * scale));
        int emblemW = Math.max(28, Math.round(DESIGN_EMBLEM_WIDTH * scale));
        int emblemH = Math.max(30, Math.round(DESIGN_EMBLEM_HEIGHT * scale));
        int step = Math.max(1, Math.round(TAB_STEP * scale));

        int leftTabsX = left + Math.round(129.0F * scale);
        int rightTabsX = left + Math.round(RIGHT_TAB_START_X * scale);
        int tabY = top + Math.round(DESIGN_TAB_Y * scale);

        // Tabs 0–4 run from leftTabsX and tabs 5–9 from rightTabsX, with the same step.
        for (int i = 0; i < 5; ++i) {
            int x = leftTabsX + i * step;
            gui.a(tabTexture(i), x, tabY, x + tabW, tabY + tabH, 0.0F, 1.0F, 0.0F, 1.0F);
            drawTabIcon(gui, i, x, tabY, tabW, tabH);
        }

        for (int i = 0; i < 5; ++i) {
            int x = rightTabsX + i * step;
            int tabIndex = 5 + i;
            gui.a(tabTexture(tabIndex), x, tabY, x + tabW, tabY + tabH, 0.0F, 1.0F, 0.0F, 1.0F);
            drawTabIcon(gui, tabIndex, x, tabY, tabW, tabH);
        }

        int emblemX = left + Math.round(DESIGN_EMBLEM_X * scale);
        int emblemY = top + Math.round(DESIGN_EMBLEM_Y * scale);
        gui.a(EMBLEM_TEXTURE, emblemX, emblemY, emblemX + emblemW, emblemY + emblemH,
                0.0F, 1.0F, 0.0F, 1.0F);
    }

    private void drawTabIcon(gir gui, int tabIndex, int x, int y, int w, int h) {
        HorizonBookPolish.drawTabIcon(gui, iconStack(tabIndex), tabIndex, x, y, w, h);
    }

    /**
     * An out-of-range index or an unresolved slot gives null. Tabs 0 and 3 have applyRealGlint
     * applied to the stack returned by base.v().
     */
    private dlt iconStack(int tabIndex) {
        ensureTabItemsResolved();
        if (tabIndex < 0 || tabIndex >= TAB_ITEM_STACKS.length) return null;
        dlt base = TAB_ITEM_STACKS[tabIndex];
        if (base == null) return null;
        dlt copy = base.v();
        if (tabIndex == 0 || tabIndex == 3) applyRealGlint(copy);
        return copy;
    }

    /**
     * Keys are looked up in index order and null keys are skipped, which leaves slot 7 null.
     */
    private static void ensureTabItemsResolved() {
        if (tabItemsResolved) return;
        tabItemsResolved = true;
        try {
            Field[] fields = dlx.class.getFields();
            for (int i = 0; i < TAB_ITEM_KEYS.length; ++i) {
                String key = TAB_ITEM_KEYS[i];
                if (key == null) continue;
                TAB_ITEM_STACKS[i] = resolveItemStack(fields, key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Finds the static item field whose translation key matches the given item or block id.
    private static dlt resolveItemStack(Field[] fields, String key) {
        // The key "anvil" matches when item.j() equals either "item.minecraft.anvil" or
        // "block.minecraft.anvil". The first match in getFields order wins.
        String itemNamespace = "item.minecraft." + key;
        String blockNamespace = "block.minecraft." + key;
        for (Field field : fields) {
            try {
                // Non-static fields, fields of other types and null values are skipped. A throw on
                // one field is swallowed so that the scan goes on to the next field.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                if (field.getType() != dlp.class) continue;
                if (!(field.get(null) instanceof dlp item)) continue;
                String namespace = item.j();
                if (!itemNamespace.equals(namespace) && !blockNamespace.equals(namespace)) continue;
                return new dlt(item);
            } catch (Throwable ignored) {
            }
        }
        // A null result leaves that tab without an icon.
        return null;
    }

    /**
     * Sets ki.w to TRUE on the stack. Failures are swallowed, and iconStack returns the stack
     * either way.
     */
    private static void applyRealGlint(dlt stack) {
        try {
            stack.b(ki.w, Boolean.TRUE);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The icon is 6 smaller than the shorter side, but never under 16. A 51×53 tab gives 45, and a
     * 20×22 tab gives min(14, 16) = 14, raised to 16.
     */
    private int tabIconSize(int w, int h) {
        return Math.max(16, Math.min(w - 6, h - 6));
    }

    /**
     * Looks up the public no-argument method "e" on gir by reflection and calls it. Any failure
     * gives null.
     */
    private Object matrixStack(gir gui) {
        try {
            return gir.class.getMethod("e").invoke(gui);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Calls the named method that takes two float arguments. Lookup and invocation exceptions pass
     * to the caller.
     */
    private void invokeMatrix(Object stack, String name, float a, float b) throws Exception {
        stack.getClass().getMethod(name, float.class, float.class).invoke(stack, a, b);
    }

    private void invokeMatrix(Object stack, String name) throws Exception {
        stack.getClass().getMethod(name).invoke(stack);
    }

    /**
     * Returns game.t only when it is a chl. A null game, another type or an exception gives null.
     */
    private chl renderEntityContext() {
        try {
            gfj game = gfj.V();
            if (game == null) return null;
            Object value = game.t;
            return value instanceof chl ? (chl) value : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private amo tabTexture(int tabIndex) {
        if (tabIndex == activeTabIndex) return TAB_ACTIVE_TEXTURE;
        if (tabIndex == hoverTabIndex) return TAB_NORMAL_TEXTURE;
        return TAB_NORMAL_TEXTURE;
    }

    private void updateHover(int mouseX, int mouseY, int left, int top, int width) {
        hoverTabIndex = tabIndexAt(mouseX, mouseY, left, top, width);
    }

    private int tabIndexAt(int mouseX, int mouseY, int left, int top, int bookWidth) {
        return -1;
    }

    private void drawTabTooltip(gir gui, int mouseX, int mouseY) {
    }

    /**
     * Out-of-range or disabled indices return false and change nothing. Otherwise the tab and the
     * page id change together, so tab 8 sets "guide".
     */
    private boolean activateTab(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= TAB_ENABLED.length || !TAB_ENABLED[tabIndex]) return false;
        activeTabIndex = tabIndex;
        currentPageId = TAB_PAGE_IDS[tabIndex];
        return true;
    }

    /**
     * Returns the first enabled tab whose id matches, and 0 otherwise. "reserved" maps to 0
     * because tab 7 is disabled, and so does any skin-only id such as "profile".
     */
    private int tabIndexForPageId(String pageId) {
        if (pageId == null) return 0;
        for (int i = 0; i < TAB_PAGE_IDS.length; ++i) {
            if (pageId.equals(TAB_PAGE_IDS[i]) && TAB_ENABLED[i]) return i;
        }
        return 0;
    }

    // Keys '1'..'9' select tabs 0..8, '0' selects tab 9.
    private int tabIndexForShortcutKey(int keyCode) {
        // Key code 53 gives tab 4.
        if (keyCode >= 49 && keyCode <= 57) return keyCode - 49;
        if (keyCode == 48) return 9;
        return -1;
    }

    /**
     * Takes the smallest of max(240, 66% of o), max(240, 92% of o) and max(140, 74% of p) ×
     * aspect. For o=1000 and p=500 the three are 660, 920 and 809, so the width is 660. The 92%
     * term is never below the 66% one, so it never decides the result.
     */
    private int bookWidth() {
        int scaleWidth = Math.max(240, Math.round(o * 0.92F));
        int scaleHeight = Math.round(Math.max(140, Math.round(p * 0.74F)) * BOOK_ASPECT);
        int preset = bookPresetWidth();
        return Math.min(preset, Math.min(scaleWidth, scaleHeight));
    }

    private int bookPresetWidth() {
        return Math.max(240, Math.round(o * 0.66F));
    }

    /**
     * Reads game.k.aI().b() and maps it to 1..4: values of 1 or less give 1, 2 and 3 are kept, and
     * anything larger gives 4. A null game, null game.k, null value or exception gives 2.
     */
    private int guiScalePreset() {
        try {
            gfj game = gfj.V();
            if (game == null || game.k == null) return 2;
            Integer scale = game.k.aI().b();
            int value = scale == null ? 2 : scale;
            if (value <= 1) return 1;
            if (value == 2) return 2;
            if (value == 3) return 3;
            return 4;
        } catch (Throwable ignored) {
            return 2;
        }
    }

    private int bookHeight() {
        int width = bookWidth();
        return Math.round(width / BOOK_ASPECT);
    }

    private int bookX() {
        // Integer division drops an odd leftover pixel, so o=1001 with a width of 660 gives 170.
        return (o - bookWidth()) / 2;
    }

    private int bookY() {
        return (p - bookHeight()) / 2;
    }
}
