package kd.hr.hbp.business.service.formula.cal.vo;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in for the HR base platform's formula function, read from a function row.
 */
public class FunctionVO {

    private long id;

    private String name;

    private String funcExp;

    private final List<String> importCodes = new ArrayList<>();

    /**
     * The function of the row: its id, name, expression and the import code of each import entry.
     */
    public static FunctionVO getFunctionVO(DynamicObject row) {
        FunctionVO functionVO = new FunctionVO();
        functionVO.id = row.getLong("id");
        functionVO.name = row.getString("name");
        functionVO.funcExp = row.getString("funcexp");
        for (DynamicObject entry : row.getDynamicObjectCollection("importentry")) {
            functionVO.importCodes.add(entry.getString("importcode"));
        }
        return functionVO;
    }

    public long getId() {
        return id;
    }

    public List<String> getImportCodes() {
        return importCodes;
    }
}
