// Stand-in for the ijkplayer library's native-library loader type; nothing is loaded here.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
