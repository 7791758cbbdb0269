// Stand-in for QBadgeView's Badge interface: the badge settings the app chains after bindTarget.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeBackgroundColor(int color);
    Badge stroke(int color, float width, boolean isDpValue);
    Badge setBadgeTextSize(float size, boolean isSpValue);
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
    boolean isShowShadow();
}
