package kd.bos.dataentity.metadata;

/**
 * Stand-in for the host platform's entity property.
 */
public interface IDataEntityProperty {

    String getName();
}
