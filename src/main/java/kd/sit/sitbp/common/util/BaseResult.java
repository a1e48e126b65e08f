/*
 * Holds an outcome as a success flag, a data payload of type T and a message, all set once in the
 * constructor and afterwards only read through the getters.
 */
package kd.sit.sitbp.common.util;

/**
 * 通用结果：是否成功、数据与提示信息
 */
public class BaseResult<T> {

	private final boolean success;

	private final T data;

	private final String message;

	public BaseResult(boolean success, T data, String message) {
		this.success = success;
		this.data = data;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public T getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
}
