/*
 * Lets the caller read and write the split value on each data object.
 */
package kd.sit.sitbp.common.api.algo;

/**
 * 拆分值读写器，由调用方提供
 */
public interface SplitValueHandler {

	Object getValue(Object data);

	void setValue(Object data, Object value);
}
