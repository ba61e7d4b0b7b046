/*
 * Reads one fixed classpath asset, checks its 5-byte header, and decrypts the rest with AES-GCM,
 * using a key combined from two 32-byte halves and a fixed associated-data string. The plaintext
 * is handed to fyh.a to build the ilq that a() returns. A failed decryption or tag check arrives
 * as GeneralSecurityException, which a() wraps in IOException.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HorizonProtectedBookTexture extends ilh {
    private static final String ASSET_PATH = "/assets/horizon/protected/horizon_book.hasset";
    private static final byte[] MAGIC = new byte[]{72, 65, 83, 83, 49};
    /**
     * GCM authenticates these bytes as well, so any other value makes doFinal throw.
     */
    private static final byte[] AAD = "horizon-book-ui:v1:horizon_book".getBytes(StandardCharsets.UTF_8);
    // Placeholder key halves (32 bytes each).
    private static final byte[] KEY_A = new byte[32];
    private static final byte[] KEY_B = new byte[32];

    public HorizonProtectedBookTexture(amo location) {
        super(location);
    }

    /**
     * Reads from the classpath through readResource, not through the baz it is given, and passes
     * null as the second ilq argument.
     */
    public ilq a(baz resourceManager) throws IOException {
        try {
            byte[] png = decrypt(readResource(ASSET_PATH));
            return new ilq(fyh.a(png), null);
        } catch (GeneralSecurityException e) {
            throw new IOException("Failed to decrypt Horizon protected book asset", e);
        }
    }

    /**
     * Copies the whole stream in 8 KB chunks. A missing resource becomes IOException.
     */
    private static byte[] readResource(String path) throws IOException {
        try (InputStream input = HorizonProtectedBookTexture.class.getResourceAsStream(path)) {
            if (input == null) {
                throw new IOException("Missing protected asset: " + path);
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        }
    }

    // Asset layout: magic, 12-byte IV, AES-GCM ciphertext with 16-byte tag.
    private static byte[] decrypt(byte[] asset) throws GeneralSecurityException, IOException {
        // The minimum is 5 + 12 + 16 = 33 bytes. An asset of exactly 33 bytes decrypts to an empty
        // array.
        if (asset.length < MAGIC.length + 12 + 16) {
            throw new IOException("Protected asset is too small");
        }
        byte[] magic = Arrays.copyOfRange(asset, 0, MAGIC.length);
        if (!Arrays.equals(MAGIC, magic)) {
            throw new IOException("Invalid protected asset magic");
        }
        byte[] iv = Arrays.copyOfRange(asset, MAGIC.length, MAGIC.length + 12);
        // The tag stays at the end of the ciphertext, where Java's GCM decryption reads it.
        byte[] ciphertext = Arrays.copyOfRange(asset, MAGIC.length + 12, asset.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A tag length of 128 bits matches the 16-byte tag counted in the size check.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, iv));
        cipher.updateAAD(AAD);
        return cipher.doFinal(ciphertext);
    }

    /**
     * Each key byte is the XOR of the matching bytes of both halves and 0x5A. A new array is built
     * on each call.
     */
    private static byte[] key() {
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (KEY_A[i] ^ KEY_B[i] ^ 0x5A);
        }
        return key;
    }
}
