package javax.tv.service;

/**
 * A service that has a major and a minor number.
 */
public interface ServiceMinorNumber extends ServiceNumber {

    public int getMinorNumber();
}
