/*
 * A widget type with no members of its own; all of its behaviour comes from CommonRecordingWidget.
 */
package yuku.perekammp3.br;

public class SingleButtonWidget extends CommonRecordingWidget {
}
