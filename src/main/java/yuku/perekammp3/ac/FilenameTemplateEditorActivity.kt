/*
 * Provides an Android screen for editing the filename template used for recordings, with a live
 * preview. onCreate loads the template from the "filenameTemplate" extra, or uses a default, and
 * wires the add-tag popup, the Default button and the OK button. It then starts a handler loop
 * that calls updatePreview every second until the activity is destroyed. updatePreview parses the
 * text with FilenameTemplates.findTags, formats a preview from the current date and the two stored
 * counters, and highlights tag ranges with TagSpan. Accepting a template returns it in the
 * "filenameTemplate" result extra and resets the small n counter to 1.
 */
package yuku.perekammp3.ac

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Date
import yuku.afw.App
import yuku.afw.storage.Preferences
import yuku.afw.widget.EasyAdapter
import yuku.mp3recorder.full.R
import yuku.perekammp3.ac.base.BaseActivity
import yuku.perekammp3.storage.Prefkey
import yuku.perekammp3.util.FilenameTemplates
import yuku.perekammp3.util.formatText

class FilenameTemplateEditorActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun createIntent(filenameTemplate: String?): Intent {
            return Intent(App.context, FilenameTemplateEditorActivity::class.java).apply {
                putExtra("filenameTemplate", filenameTemplate)
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * updater runs on that thread alongside the views it touches.
     */
    private val handler = Handler()

    /**
     * Builds a popup anchored at source with one row per tag. Picking a row writes "<tag>" over
     * the current selection of tName and closes the popup.
     */
    private fun createAddTagPopup(source: View): ListPopupWindow {
        // all known tags plus the counter tags n and N
        val validTagList = FilenameTemplates.VALID_TAG_MAP.map { it.key } + listOf("n", "N")
        // Every entry of validTagList must be a key here, or getValue in bindView throws for that
        // row.
        val validTagMap = FilenameTemplates.VALID_TAG_MAP + mapOf("n" to R.string.filename_template_placeholder_smalln, "N" to R.string.filename_template_placeholder_largen)

        val lpw = ListPopupWindow(this)
        lpw.anchorView = source
        // Converts 240 density-independent units to pixels, e.g. density 2.0 gives 480 px.
        lpw.setContentWidth((240f * resources.displayMetrics.density).toInt())
        lpw.setAdapter(object : EasyAdapter() {
            override fun newView(pos: Int, parent: ViewGroup): View {
                return layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            }

            override fun bindView(view: View, pos: Int, parent: ViewGroup) {
                val tag = validTagList[pos]
                val tv1 = view.findViewById<TextView>(android.R.id.text1)
                tv1.text = formatText(this@FilenameTemplateEditorActivity, R.string.filename_template_add_placeholder_menuitem,
                        "<$tag>", getText(validTagMap.getValue(tag)))
            }

            override fun getCount(): Int {
                return validTagList.size
            }
        })
        lpw.setOnItemClickListener { parent, view, pos, id ->
            val tag = validTagList[pos]
            // When selectionStart equals selectionEnd this is a plain insert at the cursor. The
            // edit fires the TextWatcher, which refreshes the preview and the highlights.
            tName.text.replace(tName.selectionStart, tName.selectionEnd, "<$tag>")

            lpw.dismiss()
        }

        return lpw
    }

    /**
     * Both the Default and OK paths end here, so each accepted template restarts the small n
     * counter.
     */
    private fun finishOkWithTemplate(activity: FilenameTemplateEditorActivity, template: String) {
        // restart the small n counter from 1
        Preferences.setInt(Prefkey.filename_template_smalln_value, 1)

        activity.setResult(Activity.RESULT_OK, Intent().putExtra("filenameTemplate", template))
        activity.finish()
    }

    private lateinit var tName: EditText
    private lateinit var tPreview: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filename_template_editor)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<View>(R.id.bAdd).setOnClickListener { view ->
            createAddTagPopup(view).show()
        }

        tName = findViewById(R.id.tName)
        tPreview = findViewById(R.id.tPreview)

        val initialFilenameTemplate: String? = intent.getStringExtra("filenameTemplate")

        tName.setText(initialFilenameTemplate ?: "recording-<yyyy><MM><dd>-<HH><mm><ss>", TextView.BufferType.EDITABLE)
        tName.addTextChangedListener(object : TextWatcher {
            // Blocks nested calls to updatePreview if a change made while it runs notifies this
            // watcher again.
            var inside = false
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (inside) return
                inside = true
                updatePreview()
                inside = false
            }
        })

        findViewById<View>(R.id.bDefault).setOnClickListener {
            finishOkWithTemplate(this, "recording-<yyyy><MM><dd>-<HH><mm><ss>")
        }

        findViewById<View>(R.id.bOk).setOnClickListener ok@{ view ->
            val filenameTemplate = tName.text.toString()

            // Exactly 100 characters is still accepted.
            if (filenameTemplate.length > 100) {
                showError(getText(R.string.filename_template_error_too_long))
                return@ok
            }

            // reject control characters, double quotes and slashes
            if (filenameTemplate.any { it < ' ' || it == '"' || it == '/' }) {
                showError(getText(R.string.filename_template_error_illegal_characters))
                return@ok
            }

            // Any parse error aborts with its rendered message before the bracket check below.
            val (tags, error) = FilenameTemplates.findTags(filenameTemplate)
            if (error != null) {
                showError(error.render(this))
                return@ok
            }

            // angle brackets outside of tags are not allowed
            val uncoveredPositions = filenameTemplate.indices.toMutableSet()
            // Each tag covers indices start until end, exclusive. For "a<HH>" with a tag from 1 to
            // 5, only index 0 stays uncovered.
            tags.forEach { tagPos ->
                for (a in tagPos.start until tagPos.end) {
                    uncoveredPositions -= a
                }
            }
            uncoveredPositions.forEach { uncoveredPos ->
                val c = filenameTemplate[uncoveredPos]
                if (c == '<' || c == '>') {
                    showError(getText(R.string.filename_template_error_illegal_characters))
                    return@ok
                }
            }

            // A template with no tags needs confirmation. Only the positive button finishes;
            // cancel leaves the editor open.
            if (tags.isEmpty()) {
                MaterialDialog.Builder(this)
                        .content(R.string.filename_template_warning_no_placeholders)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onPositive { dialog, action ->
                            finishOkWithTemplate(this, filenameTemplate)
                        }
                        .show()
            } else {
                finishOkWithTemplate(this, filenameTemplate)
            }
        }

        // post queues the first run for a later pass of the loop, so the direct call below fills
        // the preview right away.
        setPeriodicallyUpdate(true)
        updatePreview()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) return false
        menuInflater.inflate(R.menu.activity_filename_template_editor, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callbacks ends the loop. updater also stops rescheduling itself once
        // isFinishing is true.
        setPeriodicallyUpdate(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuEditLargen -> {
                // The dialog is prefilled with the stored N value, default 1. inputRange(1, 9)
                // limits the input to 1 to 9 characters. Text that toIntOrNull cannot parse leaves
                // the stored value unchanged.
                MaterialDialog.Builder(this)
                        .content(R.string.filename_template_edit_largen)
                        .input("", Preferences.getInt(Prefkey.filename_template_largen_value, 1).toString(), false) { dialog, input ->
                            val value = input.toString().toIntOrNull() ?: return@input
                            Preferences.setInt(Prefkey.filename_template_largen_value, value)
                        }
                        .inputRange(1, 9)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .show()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Reschedules itself every 1000 ms so time-based tags in the preview stay current while the
     * text is idle.
     */
    private val updater = object : Runnable {
        override fun run() {
            if (isFinishing) return

            updatePreview()
            handler.postDelayed(this, 1000L)
        }
    }

    private fun setPeriodicallyUpdate(yes: Boolean) {
        if (!yes) {
            handler.removeCallbacks(updater)
        } else {
            handler.post(updater)
        }
    }

    internal fun updatePreview() {
        val filenameTemplate = tName.text.toString()

        // tags is used below even when exception is set, so whatever tags findTags reports are
        // still highlighted on a parse error.
        val (tags, exception) = FilenameTemplates.findTags(filenameTemplate)
        if (exception == null) {
            val preview = FilenameTemplates.format(filenameTemplate, tags, FilenameTemplates.Values(
                    Date(),
                    Preferences.getInt(Prefkey.filename_template_smalln_value, 1),
                    Preferences.getInt(Prefkey.filename_template_largen_value, 1),
            ))
            tPreview.text = formatText(this, R.string.filename_template_preview_ok, preview)
        } else {
            tPreview.text = formatText(this, R.string.filename_template_preview_error, exception.render(this))
        }

        // attach span to text
        val editable = tName.text
        // Old spans are cleared first; otherwise ranges from earlier text would keep highlighting
        // characters that are no longer tags.
        val oldSpans = editable.getSpans(0, editable.length, TagSpan::class.java)
        oldSpans?.forEach { oldSpan ->
            editable.removeSpan(oldSpan)
        }
        tags.forEach { tagPos ->
            editable.setSpan(TagSpan(), tagPos.start, tagPos.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Colors are ARGB ints. The foreground is fully opaque, and the background alpha byte 0x40
     * makes the tag fill only partly cover the field.
     */
    class TagSpan : ForegroundColorSpan(0xffFFD600.toInt()) {
        override fun updateDrawState(tp: TextPaint) {
            super.updateDrawState(tp)
            tp.bgColor = 0x40D81B60
        }
    }
}
