package kd.sit.sitbp.common.model;

import java.text.MessageFormat;

import kd.bos.dataentity.resource.ResManager;

/**
 * 多语言文本：默认文本、资源键与资源项目
 */
public class SITI18NParam {

	private final String text;

	private final String key;

	private final String project;

	public SITI18NParam(String text, String key, String project) {
		this.text = text;
		this.key = key;
		this.project = project;
	}

	/**
	 * The text in the current language; formatted with MessageFormat only when params are given,
	 * so without params a placeholder such as {0} stays as it is.
	 */
	public String loadKDString(Object... params) {
		String str = ResManager.loadKDString(text, key, project);
		if (params == null || params.length == 0) {
			return str;
		}
		return MessageFormat.format(str, params);
	}
}
