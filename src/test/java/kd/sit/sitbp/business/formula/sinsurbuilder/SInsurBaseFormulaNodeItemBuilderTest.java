/*
 * Checks that SInsurBaseFormulaNodeItemBuilder turns config 1010_S of sitbs_siformulacfg into a
 * tree of TreeNodeItem. The first test expects each row's node type, parent and linked entity to
 * pick a builder. Insurance items, fetch items and entity fields are shown or hidden by country,
 * status, enable flag and the current user's rights. The second test resolves a formula's
 * dependent item codes through BaseCalHelper against the same config number. Both tests delete and
 * rewrite 1010_S, so neither depends on the other's rows.
 */
package kd.sit.sitbp.business.formula.sinsurbuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.hr.hbp.business.service.formula.entity.item.CalItem;
import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalFormulaEntity;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalParam;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;
import kd.sit.sitbp.business.basecal.BaseCalHelper;

/**
 * The formula item tree built from config 1010_S, and the formula items resolved from it.
 */
class SInsurBaseFormulaNodeItemBuilderTest {

    @Test
    void buildsTreeWithEachBuildersNodesAndFilters() {
        // Sets up user 1301, maps app1301 to hcsi, and grants org 501 and employee group 601;
        // these ids reappear in the base-data filters asserted below.
        RequestContext.get().setCurrUserId(1301L);
        AppMetadataCache.putApp("app1301", "hcsi");
        PermissionServiceHelper.grantOrgs(1301L, "31", "hcsi", "sitbs_sinsurformula", "47150e89000000ac",
                Collections.singletonList(501L));
        PermissionServiceHelper.grantEmpGroups(1301L, "hcsi", Collections.singletonList(601L));
        HRBaseServiceHelper fileHelper = HRBaseServiceHelper.create("t13_file");
        // Setting a value on each field adds it to the t13_file type, which is where the FB
        // builder finds remark, amount, org and empgroup; nofield is never set, and it is expected
        // to drop out.
        DynamicObject file = fileHelper.generateEmptyDynamicObject();
        file.set("remark", "r");
        file.set("amount", BigDecimal.ONE);
        file.set("org", EntityMetadataCache.getDataEntityType("t13_org").createInstance());
        file.set("empgroup", EntityMetadataCache.getDataEntityType("t13_group").createInstance());
        fileHelper.saveOne(file);
        // One insurance item passes every check; each row in iiHidden differs in exactly one of
        // country, status or enable flag and is expected to stay hidden.
        long iiOk = item("sitbs_insuranceitem", 86L, "C", "1");
        long[] iiHidden = {item("sitbs_insuranceitem", 87L, "C", "1"), item("sitbs_insuranceitem", 86L, "A", "1"),
                item("sitbs_insuranceitem", 86L, "C", "0")};
        long fiOk = item("sitbs_basefetchitem", 86L, "C", "1");
        long fiForeign = item("sitbs_basefetchitem", 87L, "C", "1");
        // fiNotPermitted matches on country, status and enable but is left out of the assignment
        // below.
        long fiNotPermitted = item("sitbs_basefetchitem", 86L, "C", "1");
        // Only the assigned fetch items can show; fiForeign is assigned but has the wrong country,
        // so it still stays hidden.
        BaseDataServiceHelper.assign("sitbs_basefetchitem", 1301L, Arrays.asList(fiOk, fiForeign));

        HRBaseServiceHelper cfgHelper = HRBaseServiceHelper.create("sitbs_siformulacfg");
        // Clears any earlier 1010_S config, because both tests save one under the same number.
        cfgHelper.deleteByFilter(new QFilter("number", "=", "1010_S").toArray());
        DynamicObject cfg = cfgHelper.generateEmptyDynamicObject();
        cfg.set("number", "1010_S");
        DynamicObjectCollection rows = cfg.getDynamicObjectCollection("entryentity");
        // Arguments are: field value, parent value, node type, linked entity, data type and
        // visibility.
        entry(rows, "ROOT", null, "0", null, null, true);
        // An invisible type-"1" row; no HID node is expected in the tree.
        entry(rows, "HID", "ROOT", "1", null, null, false);
        entry(rows, "II", "ROOT", "2", null, null, true);
        entry(rows, "FI", "ROOT", "2", null, null, true);
        // NB has no linked entity and is expected to yield no nodes, not even its remark child.
        entry(rows, "NB", "ROOT", "2", null, null, true);
        entry(rows, "remark", "NB", "3", null, null, true);
        entry(rows, "FB", "ROOT", "2", "t13_file", null, true);
        entry(rows, "remark", "FB", "3", null, null, true);
        entry(rows, "amount", "FB", "3", null, null, true);
        // The padded showfields is expected to become the item's property field "number", with the
        // spaces trimmed.
        entry(rows, "org.name", "FB", "3", null, null, true).set("showfields", " number ");
        entry(rows, "empgroup.name", "FB", "3", null, null, true);
        entry(rows, "nofield", "FB", "3", null, null, true);
        // day is not a t13_file field; it is expected as FB_day with its data type taken from the
        // config.
        entry(rows, "day", "FB", "3", null, "date", true);
        // An invisible duplicate of amount, expected to add no second node.
        entry(rows, "amount", "FB", "3", null, null, false);
        cfgHelper.saveOne(cfg);

        List<TreeNodeItem> nodes = SInsurBaseFormulaNodeItemBuilder.getTreeNodeItem(
                Collections.singletonList(new SInsurFormulaConditionDTO(1L, 86L, "app1301", 1301L, "$")));

        List<String> ids = nodes.stream().map(TreeNodeItem::getId).collect(Collectors.toList());
        // Per-item ids contain saved row ids that change between runs, so they are filtered out
        // before comparing the fixed node order.
        assertEquals(Arrays.asList("ROOT", "II", "FI", "FB", "FB_t13_file.remark", "FB_t13_file.amount",
                "FB_t13_file.org.name", "FB_t13_file.empgroup.name", "FB_day"),
                ids.stream().filter(id -> !id.matches("(II|FI)_\\d+")).collect(Collectors.toList()));
        // Every node between the II and FI groups has II as its parent, so the insurance items
        // come directly after their group.
        assertTrue(nodes.subList(ids.indexOf("II") + 1, ids.indexOf("FI")).stream()
                .allMatch(node -> "II".equals(node.getParentId())));
        Map<String, CalItem> items = nodes.stream().filter(node -> node instanceof CalItem)
                .collect(Collectors.toMap(TreeNodeItem::getId, node -> (CalItem) node));
        assertTrue(items.get("II_" + iiOk).isShow());
        // The type is expected to come from the item row's datatype, not from a config row.
        assertEquals(DataTypeEnum.MONEY, items.get("II_" + iiOk).getDataType());
        for (long id : iiHidden) {
            assertFalse(items.get("II_" + id).isShow());
        }
        assertTrue(items.get("FI_" + fiOk).isShow());
        assertFalse(items.get("FI_" + fiForeign).isShow());
        assertFalse(items.get("FI_" + fiNotPermitted).isShow());
        // A String field is expected as TEXT, a BigDecimal field as NUM, and a config type "date"
        // as DATE.
        assertEquals(DataTypeEnum.TEXT, items.get("FB_t13_file.remark").getDataType());
        assertEquals(DataTypeEnum.NUM, items.get("FB_t13_file.amount").getDataType());
        assertEquals(DataTypeEnum.DATE, items.get("FB_day").getDataType());
        CalItem org = items.get("FB_t13_file.org.name");
        // Reference fields become basedata items on the referenced entity, limited to status C,
        // enable 1 and the ids granted to the user.
        assertEquals(Arrays.asList("basedata", "t13_org", "number", "[status = C, enable = 1, id in [501]]"),
                Arrays.asList(org.getItemType(), org.getEntityNumber(), org.getPropertyField(), org.getqFilters().toString()));
        assertEquals("[status = C, enable = 1, id in [601]]", items.get("FB_t13_file.empgroup.name").getqFilters().toString());

        assertTrue(SInsurBaseFormulaNodeItemBuilder.getInstance("II") instanceof SInsurItemFormulaNodeItemBuilder);
        // " a【b" contains a character from SPECIAL_CHAR_LIST, while "ab" contains none.
        assertTrue(SInsurBaseFormulaNodeItemBuilder.isContainSpecialChar(" a【b", SInsurBaseFormulaNodeItemBuilder.SPECIAL_CHAR_LIST));
        assertFalse(SInsurBaseFormulaNodeItemBuilder.isContainSpecialChar("ab", SInsurBaseFormulaNodeItemBuilder.SPECIAL_CHAR_LIST));
    }

    @Test
    void formulaGetsConfiguredItemBesideEntityFieldOfItsLabel() {
        DynamicObject file = HRBaseServiceHelper.create("t10_file").generateEmptyDynamicObject();
        // Setting salary registers it on t10_file as a BigDecimal field, which the formula can
        // then reference.
        file.set("salary", BigDecimal.TEN);
        HRBaseServiceHelper.create("t10_file").saveOne(file);
        HRBaseServiceHelper cfgHelper = HRBaseServiceHelper.create("sitbs_siformulacfg");
        cfgHelper.deleteByFilter(new QFilter("number", "=", "1010_S").toArray());
        DynamicObject cfg = cfgHelper.generateEmptyDynamicObject();
        cfg.set("number", "1010_S");
        DynamicObjectCollection rows = cfg.getDynamicObjectCollection("entryentity");
        entry(rows, "IB", null, "2", null, null, true);
        entry(rows, "calcage", "IB", "3", null, "int", true);
        entry(rows, "FB", null, "2", null, null, true);
        entry(rows, "calcday", "FB", "3", null, "date", true);
        cfgHelper.saveOne(cfg);

        DynamicObject formula = HRBaseServiceHelper.create("t10_formula").generateEmptyDynamicObject();
        // These are three dependency codes: a configured item, an entity field, and an item
        // configured under FB rather than IB.
        formula.set("dependentcalitem", "IB_calcage,IB_t10_file.salary,IB_calcday");
        BaseCalFormulaEntity entity = new BaseCalFormulaEntity();
        BaseCalHelper.assembleCalFormulaVO(formula, entity, new BaseCalParam());

        Map<String, CalItemVO> items = entity.getUniqueCodeCalItemMap();
        // The configured item takes the config's nodename "N calcage" and its type "int"; the
        // entity field takes its path as name and NUM from its BigDecimal value.
        assertEquals(Arrays.asList("N calcage", DataTypeEnum.INT),
                Arrays.asList(items.get("IB_calcage").getName(), items.get("IB_calcage").getDataType()));
        assertEquals(Arrays.asList("t10_file.salary", DataTypeEnum.NUM),
                Arrays.asList(items.get("IB_t10_file.salary").getName(), items.get("IB_t10_file.salary").getDataType()));
        // calcday is configured only under FB, so the IB-prefixed code resolves to nothing.
        assertFalse(items.containsKey("IB_calcday"));
    }

    /**
     * Saves one item row with the given country, status and enable flag, all with the same
     * datatype, and returns its id; the name is built from these values.
     */
    private static long item(String entity, long country, String status, String enable) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create(entity);
        DynamicObject row = helper.generateEmptyDynamicObject();
        row.set("name", entity + country + status + enable);
        row.set("country", country);
        row.set("status", status);
        row.set("enable", enable);
        row.set("datatype", 1020L);
        helper.saveOne(row);
        return row.getLong("id");
    }

    /**
     * Adds one config row whose nodename is "N " plus the field value, and returns it so the
     * caller can set extra columns such as showfields.
     */
    private static DynamicObject entry(DynamicObjectCollection rows, String num, String parent, String type,
                                       String entityNumber, String dataType, boolean visible) {
        DynamicObject row = rows.addNew();
        row.set("nodename", "N " + num);
        row.set("fieldvalue", num);
        row.set("parentnodevalue", parent);
        row.set("nodetype", type);
        row.set("entitynumber", entityNumber);
        row.set("datatype", dataType);
        row.set("isvisible", visible);
        return row;
    }
}
