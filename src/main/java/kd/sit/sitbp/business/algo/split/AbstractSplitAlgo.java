package kd.sit.sitbp.business.algo.split;

import java.util.List;
import java.util.Map;

import kd.sit.sitbp.common.util.BaseResult;

/**
 * 拆分算法：把目标数据的值分配到各来源数据上
 */
public abstract class AbstractSplitAlgo<T> {

	/**
	 * Allocates the target's value over the sources; param carries what the algorithm needs.
	 */
	public abstract BaseResult<T> split(T targetData, List<T> srcDataList, Map<String, Object> param);
}
