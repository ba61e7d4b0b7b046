/*
 * Loads an encrypted resource bundled on the classpath, checks its header, decrypts it with
 * AES-GCM and hands the plaintext to fyh.a to build the ilq that a returns. The constructor
 * derives both the resource path and the associated data from the same name, so a file
 * authenticates only under the name it was encrypted for. readResource reads the whole stream into
 * memory, decrypt splits it into header, IV and ciphertext, and key() rebuilds the key from two
 * static arrays on every call.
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

public final class HorizonProtectedUiTexture extends ilh {
    /**
     * Every resource must start with these bytes, and decrypt compares them one by one; their
     * length also sets where the IV begins.
     */
    private static final byte[] MAGIC = {0x48,0x41,0x53,0x53,0x31};
    private static final byte[] KEY_A = new byte[32];
    private static final byte[] KEY_B = new byte[32];
    private final String assetPath;
    private final byte[] aad;

    public HorizonProtectedUiTexture(amo location, String name) {
        super(location);
        this.assetPath = "/assets/horizon/protected/" + name + ".hasset";
        // Because the name is bound into the GCM associated data, a file copied or renamed under
        // another name fails the tag check and doFinal throws.
        this.aad = ("horizon-book-ui:v1:" + name).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public ilq a(baz resourceManager) throws IOException {
        try {
            byte[] encrypted = readResource(this.assetPath);
            byte[] png = decrypt(encrypted, this.aad);
            return new ilq(fyh.a(png), null);
        } catch (GeneralSecurityException exception) {
            // Cipher failures, including a tag mismatch, are rethrown as IOException, so callers
            // handle a single exception type.
            throw new IOException("Failed to decrypt Horizon protected UI asset: " + this.assetPath, exception);
        }
    }

    private static byte[] readResource(String path) throws IOException {
        try (InputStream input = HorizonProtectedUiTexture.class.getResourceAsStream(path)) {
            // getResourceAsStream returns null for a missing resource rather than throwing.
            if (input == null) throw new IOException("Missing protected asset: " + path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) >= 0) output.write(buffer, 0, read);
            return output.toByteArray();
        }
    }

    // Layout: magic, 12-byte IV, then AES-GCM ciphertext with a 16-byte tag.
    private static byte[] decrypt(byte[] encrypted, byte[] aad) throws GeneralSecurityException, IOException {
        // With the 5-byte header the minimum is 5 + 12 + 16 = 33 bytes; a file of exactly 33 bytes
        // decrypts to an empty array.
        if (encrypted.length < MAGIC.length + 12 + 16) throw new IOException("Protected asset is too small");
        byte[] magic = Arrays.copyOfRange(encrypted, 0, MAGIC.length);
        if (!Arrays.equals(MAGIC, magic)) throw new IOException("Invalid protected asset magic");
        byte[] iv = Arrays.copyOfRange(encrypted, MAGIC.length, MAGIC.length + 12);
        // The 16-byte tag stays at the end of this slice because the Java GCM cipher expects it
        // appended to the ciphertext passed to doFinal.
        byte[] ciphertext = Arrays.copyOfRange(encrypted, MAGIC.length + 12, encrypted.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A tag length of 128 bits matches the 16 bytes reserved for the tag in the minimum-size
        // check.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, iv));
        // The associated data must be supplied before doFinal, or the tag is computed without it.
        cipher.updateAAD(aad);
        return cipher.doFinal(ciphertext);
    }

    // The AES key is the two halves XORed together with 0x5A.
    private static byte[] key() {
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            // Each key byte is derived independently; for example, halves of 0x0F and 0xF0 give
            // 0xFF ^ 0x5A = 0xA5.
            key[i] = (byte) (KEY_A[i] ^ KEY_B[i] ^ 0x5A);
        }
        return key;
    }
}
