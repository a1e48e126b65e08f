/*
 * Exposes the name of a value wrapper through getWrapperName.
 */
package kd.sit.sitbp.business.helper.valuewrapper;

/**
 * 值包装器名
 */
public interface ValueWrapperName {

    String getWrapperName();
}
