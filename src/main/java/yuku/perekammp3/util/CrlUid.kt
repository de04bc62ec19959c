package yuku.perekammp3.util

import yuku.afw.storage.Preferences
import yuku.perekammp3.storage.Prefkey
import java.util.UUID

object CrlUid {
    /**
     * Generate a whole new ID. YOU MUST CALL [Preferences.setString] or
     * the analog to save it.
     */
    private fun generate(): String {
        val entropy = UUID.randomUUID().leastSignificantBits // 64-bit entropy
        // Setting bit 32 makes the hex string exactly 9 digits, so leading zeros survive. For
        // example, 0x0000abcd becomes "10000abcd", which yields "0000abcd".
        val extra = 0x100000000L // always size 9; we remove the first character later on
        return (entropy and 0xffffffffL or extra).toString(16).substring(1) // lowest 8 chars
    }

    /**
     * Get or create and save the current ID. This is random and thus may not be
     * guaranteed to be totally unique.
     */
    @JvmStatic
    fun get(): String {
        val saved = Preferences.getString(Prefkey.crl_uid)

        // A missing or malformed saved value is replaced and persisted.
        if (saved != null && validate(saved)) return saved

        // Generation required
        val generated = generate()
        Preferences.setString(Prefkey.crl_uid, generated)
        return generated
    }

    private fun validate(id: String?): Boolean {
        return id != null && id.length == 8 && id.indices.all { id[it] in '0'..'9' || id[it] in 'a'..'z' }
    }
}
