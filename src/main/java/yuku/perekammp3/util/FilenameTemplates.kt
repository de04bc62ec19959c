/*
 * Builds names for new recordings from a user template in which tags in angle brackets stand for
 * date parts or counters. getNewRecordingFilename reads the template from preferences, findTags
 * parses it into tag spans or the first error, and format swaps those spans for values. The result
 * is then checked against the target directory for clashes. The two counters live in preferences
 * and advance on each call whose template parses, so repeated calls give different names.
 * Error.render turns a parse error into display text, using expand only when the message takes an
 * argument.
 */
package yuku.perekammp3.util

import android.content.Context
import androidx.core.app.strings.CoreAppStrings
import yuku.afw.storage.Preferences
import yuku.mp3recorder.full.R
import yuku.perekammp3.model.RecordSettings
import yuku.perekammp3.storage.Prefkey
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object FilenameTemplates {
	/**
	 * Each value is the string resource id of the placeholder text.
	 */
	val VALID_TAG_MAP = linkedMapOf(
		"yyyy" to R.string.filename_template_placeholder_year_4,
		"MMM" to R.string.filename_template_placeholder_month_3,
		"MM" to R.string.filename_template_placeholder_month_2,
		"dd" to R.string.filename_template_placeholder_dom_2,
		"HH" to R.string.filename_template_placeholder_hour24_2,
		"hh" to R.string.filename_template_placeholder_hour12_2,
		"mm" to R.string.filename_template_placeholder_minute_2,
		"ss" to R.string.filename_template_placeholder_second_2,
		CoreAppStrings.amPmPattern to R.string.filename_template_placeholder_ampm_1,
	)

	/**
	 * Key view of the map; findTags accepts a date tag only by membership here.
	 */
	private val VALID_TAG_SET = VALID_TAG_MAP.keys

	@JvmStatic
	fun getNewRecordingFilename(dir: File, filetype: RecordSettings.FileType): String {
		// When nothing is stored, this default gives date digits and time digits with no
		// separators inside each group.
		val template = Preferences.getString(R.string.pref_filenameTemplate_key) ?: "recording-<yyyy><MM><dd>-<HH><mm><ss>"
		val (tags, error) = findTags(template)
		var result: String
		// A bad template still yields a name, made distinct by a random UUID, so recording can go
		// on.
		if (error != null) {
			result = "error_in_filename_template-${UUID.randomUUID()}"
		} else {
			// auto-increment the <n> and <N> values
			val smallnval = Preferences.getInt(Prefkey.filename_template_smalln_value, 1).also {
				Preferences.setInt(Prefkey.filename_template_smalln_value, it + 1)
			}
			val largenval = Preferences.getInt(Prefkey.filename_template_largen_value, 1).also {
				Preferences.setInt(Prefkey.filename_template_largen_value, it + 1)
			}
			result = format(
				template,
				tags,
				Values(Date(), smallnval, largenval),
			)
		}

		// If already existing, append -N until it no longer exists
		// Starts from N=1 (no suffix) then N=2, N=3, ...
		var N = 1
		// Example: if result.mp3 and result-2.mp3 both exist, this returns result-3.mp3; suffixes
		// up to -9999 are tried before giving up.
		while (true) {
			val Nstr = if (N == 1) "" else "-$N"

			val file = File(dir, "${result}${Nstr}.${filetype.extension}")
			if (!file.exists()) {
				return file.absolutePath
			}

			N++
			if (N == 10000) {
				// too many files? give up and just return something
				return File(dir, "too_many_duplicates-${UUID.randomUUID()}.${filetype.extension}").absolutePath
			}
		}
	}

	/**
	 * end is one past the closing '>', so replaceRange(start, end) swaps out the whole bracketed
	 * tag.
	 */
	data class Tag(val start: Int, val end: Int, val name: String)
	data class ParseResult(val tags: List<Tag>, val error: Error?)
	data class Error(val start: Int, val messageResId: Int, val arg: String? = null) {
		fun render(context: Context): CharSequence {
			return if (arg == null) {
				context.getText(messageResId)
			} else {
				context.expand(messageResId, arg)
			}
		}
	}

	/**
	 * Scans left to right and stops at the first problem, returning the tags accepted so far plus
	 * an Error whose start is the offending '<'. Text outside brackets and a lone '>' are left as
	 * they are. Besides the date keys, a name of one repeated n or N up to eight long passes, so
	 * <nnn> is accepted while <nN> and <nnnnnnnnn> are unknown.
	 */
	fun findTags(templateName: String): ParseResult {
		val foundTags = mutableListOf<Tag>()
		var next = 0

		while (true) {
			val tagStart = templateName.indexOf('<', next)
			if (tagStart == -1) {
				return ParseResult(foundTags, null)
			}

			// A second '<' before '>' has no special meaning, so <a<b> is read as one tag named
			// a<b.
			val tagEnd = templateName.indexOf('>', tagStart + 1)
			if (tagEnd == -1) {
				return ParseResult(foundTags, Error(tagStart, R.string.filename_template_error_tag_not_closed, templateName.substring(tagStart)))
			}

			val tagName = templateName.substring(tagStart + 1, tagEnd)
			next = tagEnd + 1

			if (tagName in VALID_TAG_SET) {
				// Good
			} else if (tagName.isEmpty()) {
				return ParseResult(foundTags, Error(tagStart, R.string.filename_template_error_empty_tag))
			} else if (tagName.length > 8) {
				return ParseResult(foundTags, Error(tagStart, R.string.filename_template_error_unknown_tag, "<$tagName>"))
			} else if ((tagName[0] == 'n' || tagName[0] == 'N') && tagName.all { it == tagName[0] }) {
				// Good
			} else {
				return ParseResult(foundTags, Error(tagStart, R.string.filename_template_error_unknown_tag, "<$tagName>"))
			}

			foundTags.add(Tag(tagStart, next, tagName))
		}
	}

	data class Values(val date: Date, val smallnval: Int, val largenval: Int)

	/**
	 * Works from the last tag to the first so the start and end of earlier tags stay valid when a
	 * replacement is longer or shorter than its tag. Example: x<nnn> with smallnval 7 gives x007;
	 * padStart never trims, so 1234 in <nn> stays 1234.
	 */
	fun format(template: String, tags: List<Tag>, values: Values): String {
		var result = template
		for ((start, end, name) in tags.reversed()) {
			val replacement = if (name[0] == 'n') {
				values.smallnval.toString().padStart(name.length, '0')
			} else if (name[0] == 'N') {
				values.largenval.toString().padStart(name.length, '0')
			} else if (name == "a" || name == "MMM") {
				SimpleDateFormat(name, Locale.getDefault()).format(values.date)
			} else {
				SimpleDateFormat(name, Locale.US).format(values.date)
			}
			result = result.replaceRange(start, end, replacement)
		}
		return result
	}
}
