package kd.sit.sitbp.common.util;

import java.util.List;

/**
 * 一批待处理的数据
 */
public class BatchResult<T> {

	private final List<T> data;

	public BatchResult(List<T> data) {
		this.data = data;
	}

	/**
	 * The rows of this batch.
	 */
	public List<T> getData() {
		return data;
	}
}
