package kd.bos.list;

/**
 * Stand-in for the host platform's decimal list column, which carries a display format.
 */
public class DecimalListColumn extends ListColumn {

    private String displayFormatString;

    public String getDisplayFormatString() {
        return displayFormatString;
    }

    public void setDisplayFormatString(String displayFormatString) {
        this.displayFormatString = displayFormatString;
    }
}
