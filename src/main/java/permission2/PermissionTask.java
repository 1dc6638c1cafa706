package permission2;

/**
 * Unit of work run through execute(); takes and returns nothing.
 */
public interface PermissionTask {
    void execute();
}
