/*
 * Maps each value scheme to its Tink key template; DEFAULT, the only scheme, uses AES-256-GCM.
 */
package crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public final class EncryptionSchemes {

    public enum ValueScheme {
        DEFAULT;

        public KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
