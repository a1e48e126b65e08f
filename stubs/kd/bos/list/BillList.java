package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's bill list control: the form it lists and the columns it shows.
 */
public class BillList {

    private String billFormId;

    private final List<IListColumn> showListColumns = new ArrayList<>();

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    /**
     * The shown columns, left to right; the host adds to this list when it builds the list.
     */
    public List<IListColumn> getShowListColumns() {
        return showListColumns;
    }
}
