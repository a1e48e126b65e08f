package kd.sit.sitbp.business.helper.valuewrapper;

/**
 * 值包装器：把源值转换为导出的值
 *
 * @param <S> the source value type
 * @param <T> the wrapped value type
 */
public interface ValueWrapper<S, T> {

    /**
     * The class of the source values this wrapper takes.
     */
    Class srcClass();

    T wrap(S value);
}
