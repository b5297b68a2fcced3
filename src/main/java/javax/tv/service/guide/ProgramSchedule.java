package javax.tv.service.guide;

/**
 * The program schedule of a service. BD-ROM titles have none.
 */
public interface ProgramSchedule {
}
