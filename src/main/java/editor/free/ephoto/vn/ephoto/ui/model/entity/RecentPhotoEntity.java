/*
 * Identity is the path, so a history list can find or remove an entry with a fresh instance built
 * from the same path.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * A saved photo of the history. Two entries are equal when their paths are.
 */
public class RecentPhotoEntity {
    private String path;

    public RecentPhotoEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentPhotoEntity)) return false;
        // An entry with a null path equals only the same instance, and hashCode gives it 0.
        return path != null && path.equals(((RecentPhotoEntity) o).path);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
