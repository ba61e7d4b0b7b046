/*
 * Checks the guards the book relies on. Bad input must raise IllegalArgumentException or
 * IOException, and a refused profile must leave the last accepted frame as it was.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: profile validation, the atlas size and the protected assets. */
class HorizonBookRulesTest extends BookHost {
    @Test
    void acceptJsonRefusesBadRepliesAndKeepsTheShownProfile() {
        HorizonBookUiBridge.open("profile", "Horizon", "");
        HorizonBookHome.acceptJson(PROFILE);
        List<String> shown = render();
        // 1500 passes xp_required 1000, which is refused unless max_level is true.
        String overXp = PROFILE.replace("\"xp_in_level\": 350", "\"xp_in_level\": 1500");
        // Each variant breaks one rule: a space in the name, progress over 1, xp over the
        // requirement, no health, negative armor, or a body padded past 8192 bytes.
        for (String bad : List.of(
                PROFILE.replace("Steve_42", "Steve 42"),
                PROFILE.replace("\"progress\": 0.35", "\"progress\": 1.01"),
                overXp,
                PROFILE.replace("\"health\": 20,", ""),
                PROFILE.replace("\"armor\": 8", "\"armor\": -1"),
                PROFILE.replace("{", "{\"pad\": \"" + "x".repeat(8192) + "\", "))) {
            assertThrows(IllegalArgumentException.class, () -> HorizonBookHome.acceptJson(bad), bad);
            // The frame must equal the one drawn before the bad reply, so a refusal does not
            // replace the shown profile.
            assertEquals(shown, render());
        }
        // At max level the xp may pass the requirement.
        HorizonBookHome.acceptJson(overXp.replace("\"max_level\": false", "\"max_level\": true"));
        assertTrue(render().stream().anyMatch(line -> line.contains("(Maks.)")));
    }

    @Test
    void atlasOfAnotherSizeIsRefused() {
        // A single extra row over W by H is enough to be refused.
        BufferedImage image = new BufferedImage(HorizonBookSkin.W, HorizonBookSkin.H + 1, BufferedImage.TYPE_INT_ARGB);
        assertThrows(IllegalArgumentException.class, () -> HorizonBookSkin.centerIcons(image));
    }

    @Test
    void protectedTextureWithoutItsAssetFailsToLoad() {
        amo location = amo.a("horizon", "runtime/book/horizon_book");
        IOException error = assertThrows(IOException.class,
                () -> new HorizonProtectedUiTexture(location, "horizon_book").a(new baz()));
        // The path joins the asset name with /assets/horizon/protected/ and the .hasset suffix.
        assertEquals("Missing protected asset: /assets/horizon/protected/horizon_book.hasset", error.getMessage());
    }
}
