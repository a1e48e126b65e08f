/*
 * Checks that WorkbookBillList turns named BillList sheets into a WorkbookInfo. Each sheet keeps
 * its shown columns in order, minus fields ignored for that sheet and columns the user's saved
 * list settings or the column itself mark hidden. Kept cells get consecutive positions on row 0.
 * Date-typed fields get value wrappers that format with the current user's date and time formats.
 */
package kd.sit.sitbp.business.helper.excel.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.DateProp;
import kd.bos.inte.api.IInteService;
import kd.bos.inte.api.InteService;
import kd.bos.list.BillList;
import kd.bos.list.DecimalListColumn;
import kd.bos.list.ListColumn;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.user.UserConfigServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class WorkbookBillListTest {

	/**
	 * Builds a list for one form with the given columns as its shown columns, in order.
	 */
	private static BillList list(String formId, ListColumn... cols) {
		BillList list = new BillList();
		list.setBillFormId(formId);
		list.getShowListColumns().addAll(Arrays.asList(cols));
		return list;
	}

	/**
	 * Every column is tied to t_wbl_bill and captioned "c-" plus its key, which the head cell is
	 * expected to use as its description.
	 */
	private static ListColumn col(ListColumn col, String key, int visible) {
		col.setListFieldKey(key);
		col.setVisible(visible);
		col.setCaption(new LocaleString("c-" + key));
		col.setEntityName("t_wbl_bill");
		return col;
	}

	@Test
	void sheetsHoldTheShownColumnsWithFormatsAndDateWrappers() {
		RequestContext.get().setCurrUserId(14001L);
		((InteService) ServiceFactory.getService(IInteService.class)).setFormats(14001L, "yyyy/MM/dd", "HH:mm");
		// GregorianCalendar months are zero-based, so 2 is the third month, printed as 03.
		Date date = new GregorianCalendar(2026, 2, 5, 14, 30).getTime();
		HRBaseServiceHelper orgs = new HRBaseServiceHelper("t_wbl_org");
		DynamicObject org = orgs.generateEmptyDynamicObject();
		org.set("createtime", date);
		orgs.saveOne(org);
		HRBaseServiceHelper bills = new HRBaseServiceHelper("t_wbl_bill");
		DynamicObject bill = bills.generateEmptyDynamicObject();
		bill.set("org", org);
		bill.set("bizdate", date);
		bills.saveOne(bill);
		// birthday is added to the metadata as a DateProp without any value, so its type is known
		// only from the metadata.
		EntityMetadataCache.getDataEntityType("t_wbl_bill").addProperty(new DateProp("birthday"));
		// Expected outcome: h0 and h10 are dropped, d2 stays hidden, and d3 is kept although its
		// column says 0; d1 has no setting and stays hidden.
		UserConfigServiceHelper.setSetting(14001L, "t_wbl_bill", "[{\"listFieldKey\":\"h0\",\"visible\":0},"
				+ "{\"listFieldKey\":\"h10\",\"visible\":10},{\"listFieldKey\":\"d2\"},{\"listFieldKey\":\"d3\",\"visible\":1}]");
		DecimalListColumn amount = (DecimalListColumn) col(new DecimalListColumn(), "amount", 1);
		amount.setDisplayFormatString("#,##0.00");
		Map<String, BillList> sheets = new LinkedHashMap<>();
		sheets.put("A", list("t_wbl_bill", col(new ListColumn(), "name", 1), amount, col(new ListColumn(), "remark", 1),
				col(new ListColumn(), "h0", 1), col(new ListColumn(), "h10", 1), col(new ListColumn(), "bizdate", 1),
				col(new ListColumn(), "org.createtime", 1), col(new ListColumn(), "d1", 0), col(new ListColumn(), "d2", 0),
				col(new ListColumn(), "birthday", 1), col(new ListColumn(), "d3", 0)));
		sheets.put("B", list("t_wbl_bill2", col(new ListColumn(), "remark", 1)));
		Map<String, Object> param = new HashMap<>();
		param.put("fileName", "export");
		param.put("sheetInfos", sheets);
		// remark is ignored only in sheet A; sheet B still shows it.
		param.put("ignoreFields", Collections.singletonMap("A", Collections.singletonList("remark")));

		WorkbookInfo book = new WorkbookBillList().generate(param);

		assertEquals("export", book.getFileName());
		assertEquals(2, book.getSheetInfoList().size());
		SheetInfo a = book.getSheetInfoList().get(0);
		assertEquals(Arrays.asList("A", "A", 1), Arrays.asList(a.getName(), a.getDataKey(), a.getBodyRow()));
		List<HeadCellInfo> cells = a.getHeadCellBar().getHeadCellInfos();
		// Trace: name, amount, remark, h0, h10, bizdate, org.createtime, d1, d2, birthday, d3 lose
		// remark, h0, h10, d1 and d2.
		assertEquals(Arrays.asList("name", "amount", "bizdate", "org.createtime", "birthday", "d3"),
				cells.stream().map(HeadCellInfo::getValueProp).collect(Collectors.toList()));
		assertEquals(Arrays.asList("R0C0", "R0C1", "R0C2", "R0C3", "R0C4", "R0C5"),
				cells.stream().map(HeadCellInfo::getPosFlag).collect(Collectors.toList()));
		assertEquals("c-amount", cells.get(1).getDefaultDesc());
		assertEquals("BIG_DECIMAL", cells.get(1).getDataType());
		// The decimal column's display format is expected as the body data format.
		assertEquals("#,##0.00", cells.get(1).getBodyStyleParam().get("dataFormat"));
		assertNull(cells.get(0).getBodyValueWrapperObj());
		// The date cell is written as text, and its wrapper does the date formatting.
		assertEquals("STRING", cells.get(2).getDataType());
		assertEquals(Date.class, cells.get(2).getBodyValueWrapperObj().srcClass());
		assertEquals("2026/03/05 14:30", cells.get(2).getBodyValueWrapperObj().wrap(date));
		// The wrapper of a referenced date field also accepts epoch milliseconds.
		assertEquals("2026/03/05 14:30", cells.get(3).getBodyValueWrapperObj().wrap(date.getTime()));
		// birthday is expected to print the date only, and a null value gives null.
		assertEquals("2026/03/05", cells.get(4).getBodyValueWrapperObj().wrap(date));
		assertNull(cells.get(4).getBodyValueWrapperObj().wrap(null));
		SheetInfo b = book.getSheetInfoList().get(1);
		assertEquals("R0C0", b.getHeadCellBar().getHeadCellInfos().get(0).getPosFlag());

		// A parameter map without sheets gives no workbook.
		assertNull(new WorkbookBillList().generate(new HashMap<>()));
	}
}
