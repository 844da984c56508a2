/*
 * Process-wide string cipher built on a Tink AEAD primitive. Construction registers the AEAD key
 * types, ensures the KeystoreKeys key exists, and loads or creates a keyset kept in shared
 * preferences whose master key URI ends in that key's alias. encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it. Both methods pass the associated data, or null when it is
 * empty, and decrypt needs the same value that encrypt was given.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import strings.StringDecoder;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = Build.VERSION_CODES.M)
public class TinkCipher {
    private static final String keysetPrefKey = StringDecoder.decode(new byte[]{}, "");
    private static final String masterKeyUri = StringDecoder.decode(new byte[]{}, "");

    /**
     * Synchronized so concurrent first calls build one instance; only the first caller's context
     * is used, and later contexts are ignored.
     */
    public static synchronized TinkCipher getInstance(final Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new TinkCipher(context);
        }
        return instance;
    }

    private final Aead aead;
    private final String packageName;
    private static TinkCipher instance;

    private TinkCipher(Context context) throws GeneralSecurityException, IOException {
        // Registration has to come before the keyset is built so the template's key type can be
        // resolved.
        AeadConfig.register();
        packageName = context.getPackageName();
        String keyAlias = KeystoreKeys.ensureKey(KeystoreKeys.keySpec);
        // Reads the keyset from the named preference file and key, or generates one from the
        // template. Both names get the package name appended.
        aead = new AndroidKeysetManager.Builder()
                .withKeyTemplate(EncryptionSchemes.ValueScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(context,
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyAlias)
                .build()
                .getKeysetHandle()
                .getPrimitive(Aead.class);
    }


    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException {
        byte[] plainTextBytes = plainText.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Null and empty associated data both become null, so either one encrypts the same way.
        byte[] associatedDataBytes = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] encryptedData = aead.encrypt(plainTextBytes, associatedDataBytes);
        return Base64.encode(encryptedData);
    }

    public String decrypt(String encryptedText, String associatedData) throws GeneralSecurityException {
        // Flag 0 selects default Base64 decoding, matching the encoding used in encrypt.
        byte[] encryptedData = Base64.decode(encryptedText, 0);
        // Throws GeneralSecurityException if the ciphertext was altered or the associated data
        // differs from the value used to encrypt.
        byte[] data = aead.decrypt(encryptedData, TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ByteBuffer buffer = ByteBuffer.wrap(data);
        return java.nio.charset.StandardCharsets.UTF_8.decode(buffer).toString();
    }

}
