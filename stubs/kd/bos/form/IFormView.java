package kd.bos.form;

/**
 * Stand-in for the host platform's form view, handed in by the host.
 */
public interface IFormView {

    String getEntityId();

    FormShowParameter getFormShowParameter();

    void showTipNotification(String msg);
}
