/*
 * Checks HeadCellInfo, an Excel header cell. ready places each cell through a row-to-next-column
 * map shared across cells and fills in head and body styles. The tests also cover number formats
 * built from type, base format, sign and scale, column widths from the description, and sorting by
 * position.
 */
package kd.sit.sitbp.business.helper.excel.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HeadCellInfoTest {

	private static HeadCellInfo cell(String dataType, String baseFormat, String sign, int scale) {
		HeadCellInfo cell = new HeadCellInfo("v");
		cell.setDataType(dataType);
		cell.setBaseFormat(baseFormat);
		cell.setSign(sign);
		cell.setScale(scale);
		return cell;
	}

	@Test
	void readyPlacesCellsAndGivesDefaultStyles() {
		// One map is shared by every ready call so that each cell sees the columns taken by
		// earlier cells.
		Map<Integer, Integer> colNumOfRow = new HashMap<>();
		HeadCellInfo big = new HeadCellInfo("a");
		big.setRowSpan(2);
		big.setColSpan(2);
		big.setRequired(true);
		HeadCellInfo below = new HeadCellInfo("b");
		below.setRowNum(1);
		HeadCellInfo far = new HeadCellInfo("c");
		far.setColNum(5);
		far.setHeadStyle(() -> "title");
		// Trace: big takes R0C0 and spans two rows and two columns, so below at row 1 starts at
		// C2, and far keeps its explicit column 5 as R0C5.
		assertTrue(big.ready(colNumOfRow) && below.ready(colNumOfRow) && far.ready(colNumOfRow));
		assertEquals("R1C2", below.getPosFlag());
		assertEquals("R0C5", far.getPosFlag());
		// A required cell gets bold font with color 10; a plain cell gets an empty param map; a
		// named head style replaces the params with null.
		assertEquals(Boolean.TRUE, big.getHeadStyleParam().get("font.bold"));
		assertEquals((short) 10, big.getHeadStyleParam().get("font.color"));
		assertTrue(below.getHeadStyleParam().isEmpty());
		assertFalse(below.needHeadSpecialStyle());
		assertEquals("title", far.getHeadStyleName());
		assertNull(far.getHeadStyleParam());
		far.setHeadStyle(null);
		assertNull(far.getHeadStyleName());

		// Text format "@" is the default body format; DATE gives yyyy-MM-dd, and BIG_DECIMAL
		// combines its base format with its scale.
		assertEquals("@", below.getBodyStyleParam().get("dataFormat"));
		HeadCellInfo date = cell("DATE", "", null, 0);
		HeadCellInfo money = cell("BIG_DECIMAL", "#,##0", null, 2);
		date.ready(colNumOfRow);
		money.ready(colNumOfRow);
		assertEquals("yyyy-MM-dd", date.getBodyStyleParam().get("dataFormat"));
		assertEquals("#,##0.00", money.getBodyStyleParam().get("dataFormat"));
	}

	@Test
	void formatsAndWidths() {
		// Trace: "#,##0" with scale 2 gives "#,##0.00"; the sign is put in front; LONG keeps the
		// sign but ignores the scale; STRING and a null type keep only the base format.
		assertEquals("#,##0.00", cell("BIG_DECIMAL", "#,##0", null, 2).fullFormat());
		assertEquals("¥#,##0.0", cell("BIG_DECIMAL", "#,##0", "¥", 1).fullFormat());
		assertEquals("-#,##0", cell("LONG", "#,##0", "-", 2).fullFormat());
		assertEquals("#,##0", cell("STRING", "#,##0", "-", 2).fullFormat());
		assertEquals("#,##0", cell(null, "#,##0", "-", 2).fullFormat());

		HeadCellInfo cell = new HeadCellInfo();
		// With no description the width is 2600; a four-character description gives 3120; a
		// 300-character description is capped at 65280.
		assertEquals(2600, cell.getWidth());
		cell = new HeadCellInfo();
		cell.setDefaultDesc("名称名称");
		assertEquals(3120, cell.getWidth());
		cell = new HeadCellInfo();
		cell.setDefaultDesc(new String(new char[300]).replace('\0', 'x'));
		assertEquals(65280, cell.getWidth());
	}

	@Test
	void cellsSortByColumnThenRowAndTakeWrapperNames() {
		HeadCellInfo r1c0 = new HeadCellInfo();
		r1c0.setRowNum(1);
		HeadCellInfo r0c1 = new HeadCellInfo();
		r0c1.setColNum(1);
		HeadCellInfo r0c0 = new HeadCellInfo();
		List<HeadCellInfo> cells = Arrays.asList(r0c1, r1c0, r0c0);
		cells.sort(new HeadCellInfo.PosComparator());
		// The sort is by column first and then by row, so r1c0 comes before r0c1.
		assertEquals(Arrays.asList(r0c0, r1c0, r0c1), cells);
	}
}
