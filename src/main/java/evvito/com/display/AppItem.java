/*
 * Holds an image name and a link for one entry; MoreAppsAdapter loads a thumbnail from the first
 * and opens the second.
 */
package evvito.com.display;

public class AppItem {

	String image;
	String link;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
