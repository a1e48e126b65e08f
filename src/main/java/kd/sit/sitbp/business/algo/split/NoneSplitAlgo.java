/*
 * Implements the no-split case: it reads the split value from the target record through the
 * SPLIT_VALUE_HANDLER entry of the parameter map, copies that same value onto every source record,
 * and returns a successful result that wraps the target.
 */
package kd.sit.sitbp.business.algo.split;

import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sit.sitbp.common.api.algo.SplitValueHandler;
import kd.sit.sitbp.common.util.BaseResult;

/**
 * 不拆分算法
 */
public class NoneSplitAlgo<T> extends AbstractSplitAlgo<T> {

	private static final Log LOGGER = LogFactory.getLog(NoneSplitAlgo.class);


	@Override
	public BaseResult<T> split(final T targetData, final List<T> srcDataList, Map<String, Object> param) {
		SplitValueHandler valueHandler = (SplitValueHandler) param.get("SPLIT_VALUE_HANDLER");
		Object value = valueHandler.getValue(targetData);
		for (int i = 0; i < srcDataList.size(); i++) {
			valueHandler.setValue(srcDataList.get(i), value);
		}
		return new BaseResult<>(true, targetData, "");
	}
}
