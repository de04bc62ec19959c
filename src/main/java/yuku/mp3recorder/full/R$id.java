package yuku.mp3recorder.full;

/**
 * These fields are static but not final, so they are not compile-time constants. They cannot be
 * switch case labels and must be compared with if/else. Values rise in ASCII order of name,
 * uppercase first, e.g. TAG_drawable (0x0c) before audioMeter (0x52).
 */
public abstract class R$id {
    /**
     * View.setTag(int, Object) rejects keys whose top byte is below 2, so if these serve as tag
     * keys, the 0x7f byte here passes.
     */
    public static int TAG_drawable = 0x7f0a000c;
    public static int TAG_numbers_key = 0x7f0a000d;
    public static int audioMeter = 0x7f0a0052;
    /**
     * The b-prefixed button ids run without a break from 0x57 to 0x6f, 25 entries. This holds only
     * because no other name sorts between them.
     */
    public static int bAB = 0x7f0a0057;
    public static int bAdd = 0x7f0a0058;
    public static int bClose = 0x7f0a0059;
    public static int bDecrease = 0x7f0a005a;
    public static int bDefault = 0x7f0a005b;
    public static int bDelete = 0x7f0a005c;
    public static int bFiletype = 0x7f0a005d;
    public static int bForward = 0x7f0a005e;
    public static int bGain = 0x7f0a005f;
    public static int bIncrease = 0x7f0a0060;
    public static int bOk = 0x7f0a0061;
    public static int bOpenDialog = 0x7f0a0062;
    public static int bPause = 0x7f0a0063;
    public static int bPlay = 0x7f0a0064;
    public static int bPlayback = 0x7f0a0065;
    public static int bQuality = 0x7f0a0066;
    public static int bRate = 0x7f0a0067;
    public static int bRecord = 0x7f0a0068;
    public static int bRepeat = 0x7f0a0069;
    public static int bRewind = 0x7f0a006a;
    public static int bSettings = 0x7f0a006b;
    public static int bShare = 0x7f0a006c;
    public static int bSpeed = 0x7f0a006d;
    public static int bStop = 0x7f0a006e;
    public static int bStopTimer = 0x7f0a006f;
    public static int cSetAsDefault = 0x7f0a0079;
    public static int cbAction = 0x7f0a007c;
    public static int cbStatus = 0x7f0a007d;
    public static int delete = 0x7f0a00a2;
    public static int divider = 0x7f0a00b0;
    /**
     * Numbers follow name order, not meaning: first (0x106) and fourth (0x113) sort before second
     * (0x233) and third (0x28f).
     */
    public static int first = 0x7f0a0106;
    public static int fourth = 0x7f0a0113;
    public static int header_id_help_faq = 0x7f0a011f;
    public static int hours_ones = 0x7f0a0128;
    public static int hours_tens = 0x7f0a0129;
    public static int icon = 0x7f0a012a;
    public static int imgDropboxStatus = 0x7f0a0133;
    public static int imgGdriveStatus = 0x7f0a0134;
    public static int key_left = 0x7f0a013e;
    public static int key_middle = 0x7f0a013f;
    public static int key_right = 0x7f0a0140;
    public static int lDate = 0x7f0a0141;
    public static int lDiskSpace = 0x7f0a0142;
    public static int lDuration = 0x7f0a0143;
    public static int lExtension = 0x7f0a0144;
    public static int lFilename = 0x7f0a0145;
    public static int lGain = 0x7f0a0146;
    public static int lNoRecordings = 0x7f0a0147;
    public static int lOldName = 0x7f0a0148;
    public static int lPosition = 0x7f0a0149;
    public static int lSize = 0x7f0a014a;
    public static int lTime = 0x7f0a014b;
    public static int lTranslators = 0x7f0a014c;
    public static int lVersion = 0x7f0a014d;
    public static int lWarning = 0x7f0a014e;
    public static int lsIntent = 0x7f0a015a;
    public static int lsRecordings = 0x7f0a015b;
    public static int mainSwitch = 0x7f0a015d;
    public static int menuAppend = 0x7f0a0198;
    public static int menuCancelUpload = 0x7f0a0199;
    public static int menuDelete = 0x7f0a019a;
    public static int menuEditLargen = 0x7f0a019b;
    public static int menuEmailDefaultSubject = 0x7f0a019c;
    public static int menuEmailDefaultTo = 0x7f0a019d;
    public static int menuHttpd = 0x7f0a019e;
    public static int menuOpenWith = 0x7f0a019f;
    public static int menuPlay = 0x7f0a01a0;
    public static int menuPlaybackDeviceEarpiece = 0x7f0a01a2;
    public static int menuPlaybackDeviceSpeaker = 0x7f0a01a3;
    public static int menuRename = 0x7f0a01a4;
    public static int menuSelectAll = 0x7f0a01a5;
    public static int menuShare = 0x7f0a01a6;
    /**
     * Each Asc id sits one below its Desc id only because of name order. Handle each id on its own
     * rather than deriving one with plus or minus one.
     */
    public static int menuSortOptionCreatedAsc = 0x7f0a01a8;
    public static int menuSortOptionCreatedDesc = 0x7f0a01a9;
    public static int menuSortOptionNameAsc = 0x7f0a01aa;
    public static int menuSortOptionNameDesc = 0x7f0a01ab;
    public static int menuSortOptionSizeAsc = 0x7f0a01ac;
    public static int menuSortOptionSizeDesc = 0x7f0a01ad;
    public static int menuUploadToDropbox = 0x7f0a01ae;
    public static int menuUploadToGdrive = 0x7f0a01af;
    public static int minutes_ones = 0x7f0a01b5;
    public static int minutes_tens = 0x7f0a01b6;
    public static int panelPlaybackControls = 0x7f0a01fb;
    public static int panelWarningRateApp = 0x7f0a01fe;
    public static int root = 0x7f0a021b;
    public static int scrubber = 0x7f0a0228;
    public static int second = 0x7f0a0233;
    public static int seconds = 0x7f0a0234;
    public static int seekbar = 0x7f0a0236;
    public static int tInstructions1 = 0x7f0a025d;
    public static int tInstructions2 = 0x7f0a025e;
    public static int tInstructions3 = 0x7f0a025f;
    public static int tIntro = 0x7f0a0260;
    public static int tMediaDesc = 0x7f0a0261;
    public static int tName = 0x7f0a0263;
    public static int tNewName = 0x7f0a0264;
    public static int tOtherAddresses = 0x7f0a0265;
    public static int tPermissionSettings = 0x7f0a0266;
    public static int tPreview = 0x7f0a0267;
    public static int tRecordDesc = 0x7f0a0268;
    public static int tStoppedReason = 0x7f0a0269;
    public static int tTrialDesc = 0x7f0a026a;
    public static int tUploadStatus = 0x7f0a026b;
    public static int tWebsiteLink = 0x7f0a026c;
    public static int third = 0x7f0a028f;
    public static int timer_time_text = 0x7f0a0293;
    public static int toolbar = 0x7f0a0298;
}
