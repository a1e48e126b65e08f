package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;

/**
 * Stand-in for the host platform's form view: an entity id, its show parameter, and the tips it
 * has shown.
 */
public class FormView implements IFormView {

    private final String entityId;

    private final FormShowParameter formShowParameter = new FormShowParameter();

    private final List<String> tips = new ArrayList<>();

    public FormView(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public void showTipNotification(String msg) {
        tips.add(msg);
    }

    public List<String> getTips() {
        return tips;
    }
}
