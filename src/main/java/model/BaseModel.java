package model;

/**
 * 可克隆的基类
 */
public abstract class BaseModel implements Cloneable {
}
