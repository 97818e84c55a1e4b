/*
 * Publishes a resource package through the screens. Tapping create in the default folder makes an
 * empty package row. A text paragraph and a link paragraph are then added from the publish
 * screen's popup, and finally the package name is saved. The link paragraph fills its title,
 * source and image from the page fetched at the typed address, and its cover is replaced by a
 * picked image that is uploaded on save. The assertions read the package's paragraph_ids in order
 * and each paragraph row by type.
 */
package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.CloudResourcesListActivity;
import cc.xwg.space.ui.cloudResources.PublishResources3Activity;
import cc.xwg.space.ui.cloudResources.PublishResourcesParagraphActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import standin.api.CloudStorage;
import standin.api.ResourcePaths;
import standin.api.Store;

/** Publishing a resource package from a folder's 发布资源: a text and a link paragraph, then the name. */
public class PublishResourcesTest extends ResourcesSteps {

	@Test
	public void publishPackageWithParagraphs() throws Exception {
		CloudResourcesListActivity folder = openFolder(openFolders("13800001402", "小发"), ResourcePaths.DEFAULT_FOLDER);
		Store.User me = user("13800001402");
		click(folder, R.id.tv_create);
		PublishResources3Activity publish = openNext(PublishResources3Activity.class);
		waitFor(() -> rows(ResourcePaths.PACKAGES, me).size() == 1, "the new package");
		settle();
		// pkg is read once here and checked again at the end. The final wait on its name therefore
		// depends on this object showing the saved row.
		JsonObject pkg = rows(ResourcePaths.PACKAGES, me).get(0);

		// 文字段落（空文字被拦下）
		click(publish, R.id.head_tv_create);
		// Closing the popup without picking a type opens a text paragraph; the stored type is
		// checked as text below.
		clickInPopup(R.id.close);
		PublishResourcesParagraphActivity text = openNext(PublishResourcesParagraphActivity.class);
		settle();
		// An empty text is refused with a prompt.
		click(text, R.id.tvUpload2);
		assertEquals("请输入文字内容", nextDialogText());
		type(text, R.id.etInput_text, "第一课：春天来了");
		click(text, R.id.tvUpload2);
		waitFor(text::isFinishing, "the text paragraph to be saved");

		// 链接段落：地址填好离开时，标题、来源、图片取自那个网页；打不开的地址，留给人填
		Store.StoredFile page = new Store.StoredFile();
		// A page stored under read.html gives the link paragraph a title and an og:image to pick
		// up.
		page.key = "read.html";
		page.mimeType = "text/html";
		page.fname = "";
		page.data = "<html><head><title>课文朗读</title><meta property=\"og:image\" content=\"cover.png\"></head></html>"
				.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		store().putFile(page);
		click(publish, R.id.head_tv_create);
		clickInPopup(R.id.btn_5);
		clickInPopup(R.id.close);
		PublishResourcesParagraphActivity link = openNext(PublishResourcesParagraphActivity.class);
		settle();
		type(link, R.id.etInput_link_title, "随便");
		// gone.html is not in the store, so the fetch fails and the title typed earlier is cleared
		// for the person to fill.
		leaveAddress(link, CloudStorage.FILE_DOMAIN + "gone.html");
		waitFor(() -> text(link, R.id.etInput_link_title).isEmpty(), "the title left for typing");
		leaveAddress(link, CloudStorage.FILE_DOMAIN + "read.html");
		waitFor(() -> "课文朗读".equals(text(link, R.id.etInput_link_title)), "the page's title");
		// The source and the image come from the fetched page as well.
		assertEquals("resource.cloudspace.example", text(link, R.id.etInput_link_source));
		assertEquals(View.VISIBLE, link.findViewById(R.id.ivImg2_link).getVisibility());
		// 封面换成手机里的一张图：保存时先传封面，段落记下它的地址
		click(link, R.id.ivImg_link);
		java.io.File picked = new java.io.File(app().getCacheDir(), "cover.png");
		// A real drawable is copied into the cache as the new cover, so the upload has image bytes
		// to send.
		java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/drawable/ph_guide.png"), picked.toPath());
		// The photo picker's result carries the image path under "path".
		answer(link, nextStarted(PhotoList2Activity.class), new Intent().putExtra("path", picked.getPath()));
		click(link, R.id.tvUpload2);
		waitFor(link::isFinishing, "the link paragraph to be saved");

		List<String> types = new ArrayList<>();
		// paragraph_ids keeps the order paragraphs were added in, so the types read in that order
		// must be text, then link.
		for (JsonElement id : pkg.getAsJsonArray("paragraph_ids")) {
			types.add(store().table(ResourcePaths.PARAGRAPHS).find(id.getAsString()).get("type").getAsString());
		}
		assertEquals(List.of("text", "link"), types);
		assertEquals("第一课：春天来了", row(ResourcePaths.PARAGRAPHS, "type", "text").get("text").getAsString());
		assertEquals(CloudStorage.FILE_DOMAIN + "read.html", row(ResourcePaths.PARAGRAPHS, "type", "link").get("link_url").getAsString());
		assertEquals("课文朗读", row(ResourcePaths.PARAGRAPHS, "type", "link").get("link_title").getAsString());
		String thumb = row(ResourcePaths.PARAGRAPHS, "type", "link").get("link_thumb_url").getAsString();
		// The thumb url must point into the store: FILE_DOMAIN followed by a key that resolves to
		// a stored file. The url itself is the failure message.
		assertTrue(thumb, thumb.startsWith(CloudStorage.FILE_DOMAIN) && store().file(thumb.substring(CloudStorage.FILE_DOMAIN.length())) != null);

		// 资源包名称
		type(publish, R.id.etInput01, "春天单元资源");
		((CheckBox) publish.findViewById(R.id.radioButton2_1)).setChecked(true);
		// Saving the publish screen writes the typed name onto the package row.
		click(publish, R.id.tvUpload2);
		waitFor(() -> "春天单元资源".equals(pkg.get("name").getAsString()), "the package name saved");
	}

	/** Types a link's address and leaves the field, as a person moving on to the next one does. */
	private static void leaveAddress(PublishResourcesParagraphActivity link, String address) {
		type(link, R.id.etInput_link_address, address);
		// Focusing the address field and then the title field makes the address field lose focus,
		// which starts the page fetch.
		link.findViewById(R.id.etInput_link_address).requestFocus();
		link.findViewById(R.id.etInput_link_title).requestFocus();
	}
}
