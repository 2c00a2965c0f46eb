/*
 * Holds one notice as five strings: an id, a date, a file reference, a title and an Archieve
 * value. Each getter or setter reads or replaces just one field with no checks, so null or empty
 * values are kept as given.
 */
package fenrivan.com.fenrivan.model;

public class NoticeModel {

    private String NoticeId;
    private String NoticeDate;
    private String NoticeFile;
    private String NoticeTitle;
    private String Archieve;


    /**
     * Arguments map to fields in the order listed, so swapping two strings at a call site still
     * compiles but stores them in the wrong fields.
     */
    public NoticeModel(String noticeId, String noticeDate, String noticeFile, String noticeTitle, String archieve) {
        NoticeId = noticeId;
        NoticeDate = noticeDate;
        NoticeFile = noticeFile;
        NoticeTitle = noticeTitle;
        Archieve = archieve;
    }

    public String getArchieve() {
        return Archieve;
    }

    public String getNoticeDate() {
        return NoticeDate;
    }

    public String getNoticeFile() {
        return NoticeFile;
    }

    public String getNoticeId() {
        return NoticeId;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setArchieve(String archieve) {
        Archieve = archieve;
    }

    public void setNoticeDate(String noticeDate) {
        NoticeDate = noticeDate;
    }

    public void setNoticeFile(String noticeFile) {
        NoticeFile = noticeFile;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }
}
