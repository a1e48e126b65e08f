package kd.sit.sitbp.common.entity;

/**
 * 个税任务：向导操作所属的任务，原样传给各操作处理器
 */
public class TaxTaskEntity {
}
