// Stub (small working replacement): marker type of the music SDK's entities that carry pictures.
package com.selvanix.music.model;

public interface Image {
}
