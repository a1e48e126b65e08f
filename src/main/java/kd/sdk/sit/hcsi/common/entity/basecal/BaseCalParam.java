package kd.sdk.sit.hcsi.common.entity.basecal;

/**
 * 基数计算参数，原样传给各计算项解析器
 */
public class BaseCalParam {
}
