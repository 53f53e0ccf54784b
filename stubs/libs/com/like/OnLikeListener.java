// Stand-in for the LikeButton library's listener, which no registry serves:
// told when a LikeButton is switched on or off by a tap.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
