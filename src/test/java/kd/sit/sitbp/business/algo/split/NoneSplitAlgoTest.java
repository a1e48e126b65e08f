/*
 * Checks that NoneSplitAlgo copies the target's value onto every source through the handler passed
 * in the parameter map under SPLIT_VALUE_HANDLER, and returns the target itself in a successful
 * result.
 */
package kd.sit.sitbp.business.algo.split;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.sit.sitbp.common.api.algo.SplitValueHandler;
import kd.sit.sitbp.common.util.BaseResult;

class NoneSplitAlgoTest {

	@Test
	void everySourceGetsTheTargetValue() {
		Map<String, Object> param = new HashMap<>();
		param.put("SPLIT_VALUE_HANDLER", new SplitValueHandler() {
			@Override
			public Object getValue(Object data) {
				return ((Map<?, ?>) data).get("amount");
			}

			@Override
			@SuppressWarnings("unchecked")
			public void setValue(Object data, Object value) {
				((Map<String, Object>) data).put("amount", value);
			}
		});
		Map<String, Object> target = new HashMap<>(Collections.singletonMap("amount", 120));
		// One source lacks an amount and the other holds a different one, so both must end up with
		// the target's 120.
		List<Map<String, Object>> sources = Arrays.asList(new HashMap<>(), new HashMap<>(Collections.singletonMap("amount", 5)));

		BaseResult<Map<String, Object>> result = new NoneSplitAlgo<Map<String, Object>>().split(target, sources, param);

		assertTrue(result.isSuccess());
		// assertSame checks identity: the result wraps the target object itself.
		assertSame(target, result.getData());
		sources.forEach(source -> assertEquals(120, source.get("amount")));
		// An empty source list must still succeed.
		assertTrue(new NoneSplitAlgo<Map<String, Object>>().split(target, Collections.emptyList(), param).isSuccess());
	}
}
