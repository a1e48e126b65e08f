package kd.sit.sitbp.common.api;

/**
 * 带多语言提示文本的状态或结果
 */
public interface StatusInfo {

	/**
	 * The text of this status, with params filled into its placeholders.
	 */
	String loadKDString(Object... params);
}
