package javax.tv.service.selection;

import javax.media.Player;

/**
 * A content handler that is a JMF player.
 */
public interface ServiceMediaHandler extends Player, ServiceContentHandler {
}
