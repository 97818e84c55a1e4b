/*
 * Stand-in for the app's API server, which can't be had here (see ApiStandIn).
 * Regions: the server's province → city → county table that Location/get_province, get_city and
 * get_county answer from (AccountPaths; callers ProvinceCityAreaView and CityActivity, the city
 * pickers of the profile). Reference data the server holds, not something the app sends: the
 * provincial units with their capital (and for some a second city) and a few districts each,
 * under their administrative division codes. Every province has a city and every city a county,
 * as the pickers take the first of each list.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Regions {

	/** 省|城市=区县,区县;城市=区县…（名称:代码） */
	private static final String[] TABLE = {
			"北京市:110000|北京市:110100=东城区:110101,西城区:110102,朝阳区:110105,海淀区:110108",
			"天津市:120000|天津市:120100=和平区:120101,河西区:120103,南开区:120104",
			"河北省:130000|石家庄市:130100=长安区:130102,桥西区:130104;唐山市:130200=路南区:130202,路北区:130203",
			"山西省:140000|太原市:140100=小店区:140105,迎泽区:140106",
			"内蒙古自治区:150000|呼和浩特市:150100=新城区:150102,回民区:150103",
			"辽宁省:210000|沈阳市:210100=和平区:210102,沈河区:210103;大连市:210200=中山区:210202,西岗区:210203",
			"吉林省:220000|长春市:220100=南关区:220102,宽城区:220103",
			"黑龙江省:230000|哈尔滨市:230100=道里区:230102,南岗区:230103",
			"上海市:310000|上海市:310100=黄浦区:310101,徐汇区:310104,长宁区:310105,浦东新区:310115",
			"江苏省:320000|南京市:320100=玄武区:320102,秦淮区:320104;苏州市:320500=吴中区:320506,姑苏区:320508",
			"浙江省:330000|杭州市:330100=上城区:330102,西湖区:330106;宁波市:330200=海曙区:330203,江北区:330205",
			"安徽省:340000|合肥市:340100=瑶海区:340102,庐阳区:340103",
			"福建省:350000|福州市:350100=鼓楼区:350102,台江区:350103;厦门市:350200=思明区:350203,湖里区:350206",
			"江西省:360000|南昌市:360100=东湖区:360102,西湖区:360103",
			"山东省:370000|济南市:370100=历下区:370102,市中区:370103;青岛市:370200=市南区:370202,市北区:370203",
			"河南省:410000|郑州市:410100=中原区:410102,二七区:410103",
			"湖北省:420000|武汉市:420100=江岸区:420102,江汉区:420103",
			"湖南省:430000|长沙市:430100=芙蓉区:430102,天心区:430103",
			"广东省:440000|广州市:440100=荔湾区:440103,越秀区:440104,天河区:440106;深圳市:440300=罗湖区:440303,福田区:440304,南山区:440305",
			"广西壮族自治区:450000|南宁市:450100=兴宁区:450102,青秀区:450103",
			"海南省:460000|海口市:460100=秀英区:460105,龙华区:460106",
			"重庆市:500000|重庆市:500100=万州区:500101,渝中区:500103",
			"四川省:510000|成都市:510100=锦江区:510104,青羊区:510105",
			"贵州省:520000|贵阳市:520100=南明区:520102,云岩区:520103",
			"云南省:530000|昆明市:530100=五华区:530102,盘龙区:530103",
			"西藏自治区:540000|拉萨市:540100=城关区:540102,堆龙德庆区:540103",
			"陕西省:610000|西安市:610100=新城区:610102,碑林区:610103",
			"甘肃省:620000|兰州市:620100=城关区:620102,七里河区:620103",
			"青海省:630000|西宁市:630100=城东区:630102,城中区:630103",
			"宁夏回族自治区:640000|银川市:640100=兴庆区:640104,西夏区:640105",
			"新疆维吾尔自治区:650000|乌鲁木齐市:650100=天山区:650102,沙依巴克区:650103",
	};

	/** parent code (null for the provinces) → its children, in table order */
	private static final Map<String, List<String[]>> CHILDREN = new LinkedHashMap<>();
	private static final Map<String, Integer> LEVEL = new LinkedHashMap<>();

	static {
		for (String row : TABLE) {
			String[] pc = row.split("\\|");
			String[] province = pc[0].split(":");
			add(null, province, 1);
			for (String cityPart : pc[1].split(";")) {
				String[] cc = cityPart.split("=");
				String[] city = cc[0].split(":");
				add(province[1], city, 2);
				for (String county : cc[1].split(",")) {
					add(city[1], county.split(":"), 3);
				}
			}
		}
	}

	private Regions() {
	}

	private static void add(String parent, String[] nameCode, int level) {
		CHILDREN.computeIfAbsent(parent, k -> new ArrayList<>()).add(nameCode);
		LEVEL.put(nameCode[1], level);
	}

	static boolean isProvince(String code) {
		return Integer.valueOf(1).equals(LEVEL.get(code));
	}

	static boolean isCity(String code) {
		return Integer.valueOf(2).equals(LEVEL.get(code));
	}

	/** The children of a code as KeyEntry JSON ({_id, name}); the provinces for null. */
	static JsonArray children(String parent) {
		JsonArray list = new JsonArray();
		for (String[] nc : CHILDREN.getOrDefault(parent, new ArrayList<>())) {
			JsonObject o = new JsonObject();
			o.addProperty("_id", nc[1]);
			o.addProperty("name", nc[0]);
			list.add(o);
		}
		return list;
	}
}
