package kd.sdk.sit.sitbp.service.spi;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalParam;
import kd.sdk.sit.sitbp.entity.Pair;

/**
 * 社保计算项唯一编码解析器：唯一编码为“前缀_业务编码”，每个前缀一个解析器
 */
public interface SInsurCalItemUniCodeResolver {

	/**
	 * Resolvers registered by ServiceLoader, keyed by prefix; a later one with the same prefix
	 * replaces an earlier one.
	 */
	Map<String, SInsurCalItemUniCodeResolver> RESOLVERS = StreamSupport
			.stream(ServiceLoader.load(SInsurCalItemUniCodeResolver.class).spliterator(), false)
			.collect(Collectors.toMap(SInsurCalItemUniCodeResolver::uniCodePrefix, resolver -> resolver,
					(earlier, later) -> later));

	/**
	 * The prefix of the unique codes this resolver makes.
	 */
	String uniCodePrefix();

	/**
	 * The unique code of a business code, e.g. "II" and "1001" give "II_1001".
	 */
	default String uniCode(String code) {
		return uniCodePrefix() + "_" + code;
	}

	/**
	 * Puts one item (name, unique code, data type) per business code under its unique code; a code
	 * of the resolver's form that names no item is skipped. A code of another form throws: a
	 * non-numeric id for "II" or "FI", or the null code of a bare prefix with no "_".
	 */
	void genCalItemVO(DynamicObject formulaRow, Set<String> codes, Map<String, CalItemVO> uniqueCodeCalItemMap,
			BaseCalParam param);

	/**
	 * Splits a unique code at the first "_" into prefix and business code; "II_a_b" gives ("II",
	 * "a_b"). A code with no "_" is all prefix, with a null business code.
	 */
	static Pair<String, String> bizCode(String uniCode) {
		String[] parts = uniCode.split("_", 2);
		return new Pair<>(parts[0], parts.length > 1 ? parts[1] : null);
	}

	/**
	 * The registered resolver of the prefix, null when there is none.
	 */
	static SInsurCalItemUniCodeResolver getResolverBy(String prefix) {
		return RESOLVERS.get(prefix);
	}
}
