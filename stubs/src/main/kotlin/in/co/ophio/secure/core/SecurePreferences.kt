// Stand-in for ophio secure-preferences (KeyStoreKeyGenerator, ObscuredPreferencesBuilder): preferences whose keys and
// values are stored AES-encrypted with a secret, the secret itself kept under an Android Keystore key.
package `in`.co.ophio.secure.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import org.json.JSONArray
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class KeyStoreKeyGenerator private constructor(private val application: Application, private val alias: String) {
    /** The base64 secret of this alias, made at random the first time; throws where there is no Android Keystore. */
    fun loadOrGenerateKeys(): String {
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        val wrappingKey = keyStore.getKey(alias, null) as SecretKey? ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE).run {
            init(KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build())
            generateKey()
        }
        val store = application.getSharedPreferences("$alias.key", Context.MODE_PRIVATE)
        val cipher = Cipher.getInstance(GCM)
        val secret = store.getString(SECRET, null)?.let { Base64.decode(it, Base64.NO_WRAP) }?.let { sealed ->
            cipher.init(Cipher.DECRYPT_MODE, wrappingKey, GCMParameterSpec(128, sealed, 0, GCM_IV))
            cipher.doFinal(sealed, GCM_IV, sealed.size - GCM_IV)
        } ?: ByteArray(32).also { secret ->
            SecureRandom().nextBytes(secret)
            cipher.init(Cipher.ENCRYPT_MODE, wrappingKey)
            store.edit().putString(SECRET, Base64.encodeToString(cipher.iv + cipher.doFinal(secret), Base64.NO_WRAP)).apply()
        }
        return Base64.encodeToString(secret, Base64.NO_WRAP)
    }

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
        private const val SECRET = "secret"

        @JvmStatic
        fun get(application: Application, alias: String) = KeyStoreKeyGenerator(application, alias)
    }
}

class ObscuredPreferencesBuilder {
    private var application: Application? = null
    private var obfuscateValue = false
    private var obfuscateKey = false
    private var fileName = "secure_prefs"
    private var secret = ""

    fun setApplication(application: Application) = apply { this.application = application }

    fun obfuscateValue(obfuscate: Boolean) = apply { obfuscateValue = obfuscate }

    fun obfuscateKey(obfuscate: Boolean) = apply { obfuscateKey = obfuscate }

    fun setSharePrefFileName(name: String) = apply { fileName = name }

    fun setSecret(secret: String) = apply { this.secret = secret }

    fun createSharedPrefs(): SharedPreferences = ObscuredSharedPreferences(
        requireNotNull(application) { "setApplication first" }.getSharedPreferences(fileName, Context.MODE_PRIVATE),
        secret, obfuscateKey, obfuscateValue)
}

private const val GCM = "AES/GCM/NoPadding"
private const val GCM_IV = 12

/**
 * Each value is stored as a string "<type>:<text>". Keys are encrypted the same way every time (AES-CBC, the IV taken
 * from an HMAC of the key), so they can be looked up; values get a random IV (AES-GCM).
 */
private class ObscuredSharedPreferences(
    private val delegate: SharedPreferences,
    secret: String,
    private val obfuscateKey: Boolean,
    private val obfuscateValue: Boolean,
) : SharedPreferences {
    private val aesKey = SecretKeySpec(sha256("key:$secret"), "AES")
    private val macKey = SecretKeySpec(sha256("mac:$secret"), "HmacSHA256")
    /**
     * Each registered listener stays strongly held here until it is unregistered, unlike Android's
     * own SharedPreferences, which keeps its listeners only weakly; each listener's relay
     * therefore also stays reachable through this map.
     */
    private val listeners = HashMap<SharedPreferences.OnSharedPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener>()

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun sealKey(key: String): String {
        if (!obfuscateKey) return key
        val iv = Mac.getInstance("HmacSHA256").apply { init(macKey) }.doFinal(key.toByteArray()).copyOf(16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, aesKey, IvParameterSpec(iv)) }
        return encode(iv + cipher.doFinal(key.toByteArray()))
    }

    private fun openKey(stored: String): String? {
        if (!obfuscateKey) return stored
        return runCatching {
            val bytes = Base64.decode(stored, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(bytes, 0, 16)) }
            String(cipher.doFinal(bytes, 16, bytes.size - 16))
        }.getOrNull()
    }

    private fun sealValue(tagged: String): String {
        if (!obfuscateValue) return tagged
        val cipher = Cipher.getInstance(GCM).apply { init(Cipher.ENCRYPT_MODE, aesKey) }
        return encode(cipher.iv + cipher.doFinal(tagged.toByteArray()))
    }

    private fun openValue(stored: String): String {
        if (!obfuscateValue) return stored
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(GCM).apply { init(Cipher.DECRYPT_MODE, aesKey, GCMParameterSpec(128, bytes, 0, GCM_IV)) }
        return String(cipher.doFinal(bytes, GCM_IV, bytes.size - GCM_IV))
    }

    private fun typed(tagged: String): Any? {
        val text = tagged.substring(2)
        return when (tagged[0]) {
            's' -> text
            'i' -> text.toInt()
            'l' -> text.toLong()
            'f' -> text.toFloat()
            'b' -> text.toBoolean()
            else -> JSONArray(text).let { array -> (0 until array.length()).mapTo(HashSet()) { array.getString(it) } }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> read(key: String?, default: T): T =
        delegate.getString(sealKey(key.orEmpty()), null)?.let { typed(openValue(it)) as T } ?: default

    override fun getAll(): Map<String, *> =
        delegate.all.entries.mapNotNull { (k, v) -> openKey(k)?.let { it to typed(openValue(v as String)) } }.toMap()

    override fun getString(key: String?, defValue: String?) = read(key, defValue)
    override fun getStringSet(key: String?, defValues: MutableSet<String>?) = read(key, defValues)
    override fun getInt(key: String?, defValue: Int) = read(key, defValue)
    override fun getLong(key: String?, defValue: Long) = read(key, defValue)
    override fun getFloat(key: String?, defValue: Float) = read(key, defValue)
    override fun getBoolean(key: String?, defValue: Boolean) = read(key, defValue)
    override fun contains(key: String?) = delegate.contains(sealKey(key.orEmpty()))

    override fun edit(): SharedPreferences.Editor = Editor(delegate.edit())

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        val relay = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            listener.onSharedPreferenceChanged(this, key?.let(::openKey))
        }
        listeners[listener] = relay
        delegate.registerOnSharedPreferenceChangeListener(relay)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listeners.remove(listener)?.let(delegate::unregisterOnSharedPreferenceChangeListener)
    }

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        private fun put(key: String?, tag: Char, value: Any?) = apply {
            if (value == null) editor.remove(sealKey(key.orEmpty()))
            else editor.putString(sealKey(key.orEmpty()), sealValue("$tag:$value"))
        }

        override fun putString(key: String?, value: String?) = put(key, 's', value)
        override fun putStringSet(key: String?, values: MutableSet<String>?) = put(key, 'S', values?.let { JSONArray(it) })
        override fun putInt(key: String?, value: Int) = put(key, 'i', value)
        override fun putLong(key: String?, value: Long) = put(key, 'l', value)
        override fun putFloat(key: String?, value: Float) = put(key, 'f', value)
        override fun putBoolean(key: String?, value: Boolean) = put(key, 'b', value)
        override fun remove(key: String?) = apply { editor.remove(sealKey(key.orEmpty())) }
        override fun clear() = apply { editor.clear() }
        override fun commit() = editor.commit()
        override fun apply() = editor.apply()
    }
}
