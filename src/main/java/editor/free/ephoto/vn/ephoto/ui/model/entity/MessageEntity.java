/*
 * Gson holder for a reply that carries only an id; if the key is absent the id is null.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

public class MessageEntity {
    private String id;

    public String getId() {
        return id;
    }
}
