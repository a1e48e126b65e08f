package kd.hr.hbp.business.service.formula.cal.vo;

/**
 * Stand-in for the HR base platform's formula: a name and the expression it executes.
 */
public class FormulaVO {

    private String name;

    private String executeCode;

    public void setName(String name) {
        this.name = name;
    }

    public String getExecuteCode() {
        return executeCode;
    }

    public void setExecuteCode(String executeCode) {
        this.executeCode = executeCode;
    }
}
