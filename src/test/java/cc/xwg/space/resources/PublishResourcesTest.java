package cc.xwg.space.resources;

import static org.junit.Assert.assertEquals;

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
import standin.api.ResourcePaths;
import standin.api.Store;

/** Publishing a resource package from a folder's 发布资源: a text and a link paragraph, then the name. */
public class PublishResourcesTest extends ResourcesSteps {

	@Test
	public void publishPackageWithParagraphs() {
		CloudResourcesListActivity folder = openFolder(openFolders("13800001402", "小发"), ResourcePaths.DEFAULT_FOLDER);
		Store.User me = user("13800001402");
		click(folder, R.id.tv_create);
		PublishResources3Activity publish = openNext(PublishResources3Activity.class);
		waitFor(() -> rows(ResourcePaths.PACKAGES, me).size() == 1, "the new package");
		settle();
		JsonObject pkg = rows(ResourcePaths.PACKAGES, me).get(0);

		// 文字段落（空文字被拦下）
		click(publish, R.id.head_tv_create);
		clickInPopup(R.id.close);
		PublishResourcesParagraphActivity text = openNext(PublishResourcesParagraphActivity.class);
		settle();
		click(text, R.id.tvUpload2);
		assertEquals("请输入文字内容", nextDialogText());
		type(text, R.id.etInput_text, "第一课：春天来了");
		click(text, R.id.tvUpload2);
		waitFor(text::isFinishing, "the text paragraph to be saved");

		// 链接段落
		click(publish, R.id.head_tv_create);
		clickInPopup(R.id.btn_5);
		clickInPopup(R.id.close);
		PublishResourcesParagraphActivity link = openNext(PublishResourcesParagraphActivity.class);
		settle();
		type(link, R.id.etInput_link_title, "课文朗读");
		type(link, R.id.etInput_link_address, "https://www.example.org/read");
		type(link, R.id.etInput_link_source, "语文组");
		click(link, R.id.tvUpload2);
		waitFor(link::isFinishing, "the link paragraph to be saved");

		List<String> types = new ArrayList<>();
		for (JsonElement id : pkg.getAsJsonArray("paragraph_ids")) {
			types.add(store().table(ResourcePaths.PARAGRAPHS).find(id.getAsString()).get("type").getAsString());
		}
		assertEquals(List.of("text", "link"), types);
		assertEquals("第一课：春天来了", row(ResourcePaths.PARAGRAPHS, "type", "text").get("text").getAsString());
		assertEquals("https://www.example.org/read", row(ResourcePaths.PARAGRAPHS, "type", "link").get("link_url").getAsString());

		// 资源包名称
		type(publish, R.id.etInput01, "春天单元资源");
		((CheckBox) publish.findViewById(R.id.radioButton2_1)).setChecked(true);
		click(publish, R.id.tvUpload2);
		waitFor(() -> "春天单元资源".equals(pkg.get("name").getAsString()), "the package name saved");
	}
}
