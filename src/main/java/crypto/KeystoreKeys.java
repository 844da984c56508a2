/*
 * Makes sure a 256-bit encrypt/decrypt key exists in a key store under a given alias, creating it
 * only on first use. buildSpec assembles a generation spec from an alias, block mode, padding and
 * size. ensureKey checks that spec with validateSpec, asks keyExists whether the alias is already
 * stored, calls generateKey only if it is not, and returns the alias either way. The provider
 * field names both the key store type and the key generator provider, so lookup and generation use
 * the same store.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import strings.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {
    /**
     * Shared by keyExists and generateKey, so a key created here is found later by the same
     * lookup.
     */
    private static String provider = StringDecoder.decode(new byte[]{}, "");
    static final String keysetName = StringDecoder.decode(new byte[]{}, "");
    static String keyAlias = StringDecoder.decode(new byte[]{}, "");
    /**
     * Used both when building specs and when validating them, so a spec from buildSpec passes the
     * size check.
     */
    private static final int KEY_SIZE = 256;

    @NonNull
    public static final KeyGenParameterSpec keySpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec defaultSpec() {
        // Reads keyAlias at call time, so it reflects any change made to that non-final field.
        return buildSpec(keyAlias);
    }

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keystoreAlias) {
        // Purposes are OR-ed into one bit mask; validateSpec accepts only this exact combination.
        return new KeyGenParameterSpec.Builder(keystoreAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
    }

    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException {
        // Validation runs before any key store access, so a bad spec throws
        // IllegalArgumentException and nothing is generated.
        validateSpec(spec);
        // An existing key is reused rather than replaced, so data encrypted under it earlier can
        // still be decrypted.
        if (!keyExists(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    /**
     * Throws an IllegalArgumentException if the spec does not meet the key requirements.
     */
    private static void validateSpec(KeyGenParameterSpec spec) {
        if (spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        }
        if (spec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + Arrays.toString(spec.getBlockModes()));
        }
        // Exact equality: a spec that also carries another purpose bit fails here.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getPurposes());
        }
        if (spec.getEncryptionPaddings().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), provider);
        // The spec carries the alias, so generateKey stores the key under it; the returned key
        // object is not kept because later use goes through the alias.
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(provider);
        // A KeyStore must be loaded before containsAlias; null supplies no input stream or
        // password.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}
