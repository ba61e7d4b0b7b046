/** Stand-in for the game client's item (host class): j() is its description id. */
public class dlp {
    private final String descriptionId;

    public dlp(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String j() {
        return descriptionId;
    }
}
