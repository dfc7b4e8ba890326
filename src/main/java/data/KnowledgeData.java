/*
 * Holds a fixed, statically filled list of knowledge articles, each built from an id, a category
 * key, a title, a summary and an HTML body. The static block adds 23 articles in id order 1 to 23,
 * grouped into five categories: ids 1–5, 6–10, 11–15, 16–19 and 20–23, so the first three
 * categories have five articles and the last two have four. Readers use the public list directly,
 * and because it is mutable and shared, anything added to it is seen by every later reader.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import model.KnowledgeArticle;

/**
 * The knowledge articles that KnowledgeListActivity lists and KnowledgeDetailActivity shows, in
 * Chinese. Ids 1 to 23 match KnowledgeI18n's English texts; the category keys are the list's tab
 * keys.
 */
public class KnowledgeData {

    /**
     * The list is filled once, when the class is first initialised. An article's position in the
     * list is its id minus one, which holds only while entries are added in id order as below.
     */
    public static final List<KnowledgeArticle> articles = new ArrayList<>();

    static {
        // Each content string is an HTML fragment with headings, paragraphs and lists in markup,
        // not plain text.
        articles.add(new KnowledgeArticle(1, "入门基础", "什么是卡林巴？", "起源、历史与基本结构",
                "<h2>什么是卡林巴？</h2><p>卡林巴（拇指琴）起源于非洲，用拇指拨动金属簧片发声，木质琴身放大声音。</p><h3>结构</h3><ul><li><b>琴身</b>：共鸣箱，多为实木。</li><li><b>簧片</b>：金属琴键，长度决定音高。</li><li><b>琴桥</b>：传递振动。</li></ul>"));
        articles.add(new KnowledgeArticle(2, "入门基础", "选购指南", "如何选择合适的卡林巴",
                "<h2>选购指南</h2><p>按键数、木材、空心或实心琴身和调式来选，初学者选C调最合适。</p><ul><li><b>10键</b>：儿童或初次尝试。</li><li><b>17键</b>：最适合入门。</li><li><b>21键以上</b>：音域更宽。</li></ul>"));
        articles.add(new KnowledgeArticle(3, "入门基础", "持琴姿势", "舒适的姿势让演奏更好",
                "<h2>持琴姿势</h2><p>双手握住琴身，拇指放在簧片上方，其余手指托住背面，手腕放松。</p><p>用拇指指腹拨奏，不要用指甲尖，每练习30到40分钟休息一下。</p>"));
        articles.add(new KnowledgeArticle(4, "入门基础", "如何调音", "让卡林巴保持音准",
                "<h2>如何调音</h2><p>使用调音器。轻敲簧片：向外（变长）音变低，向内（变短）音变高。</p><p>从中央C开始向两侧调整，每次轻敲后稍等片刻。</p>"));
        articles.add(new KnowledgeArticle(5, "入门基础", "基本指法", "核心拨奏技巧",
                "<h2>基本指法</h2><p>单音拨奏、双手交替、滑奏、简单和弦和闷音是核心技巧。</p><p>先跟着节拍器慢练，再在音色均匀的前提下加快速度。</p>"));
        articles.add(new KnowledgeArticle(6, "进阶技巧", "刮奏", "音与音之间顺滑连接",
                "<h2>刮奏</h2><p>拇指划过相邻簧片，奏出竖琴般的琶音，可上行、下行或局部刮奏。</p>"));
        articles.add(new KnowledgeArticle(7, "进阶技巧", "揉音与颤音", "用揉音增添情感",
                "<h2>揉音与颤音</h2><p>快速重复一个音，或交替两个相邻的音（颤音），控制速度表达不同情绪。</p>"));
        articles.add(new KnowledgeArticle(8, "进阶技巧", "弹奏和弦", "有限的键上更丰富的和声",
                "<h2>弹奏和弦</h2><p>17键上二音、三音和弦效果很好（C+E、F+A、G+B、A+C），可同时弹或快速分解。</p>"));
        articles.add(new KnowledgeArticle(9, "进阶技巧", "双音", "两个音一起弹",
                "<h2>双音</h2><p>三度、六度和八度让旋律更饱满，用双手拇指或拇指加食指弹奏。</p>"));
        articles.add(new KnowledgeArticle(10, "进阶技巧", "节奏训练", "建立稳定的节奏感",
                "<h2>节奏训练</h2><p>用节拍器从每分钟60拍开始，练习均匀八分音符、附点、切分和三连音。</p>"));
        articles.add(new KnowledgeArticle(11, "乐理知识", "简谱入门", "快速读懂简谱",
                "<h2>简谱入门</h2><p>数字1到7代表音阶中的音，上下加点表示高低八度，下划线和横线表示时值。</p>"));
        articles.add(new KnowledgeArticle(12, "乐理知识", "五线谱入门", "为卡林巴读五线谱",
                "<h2>五线谱入门</h2><p>学会谱号、音符位置、变音记号和休止符，就能读标准乐谱。</p>"));
        articles.add(new KnowledgeArticle(13, "乐理知识", "节拍与节奏", "理解拍号与律动",
                "<h2>节拍与节奏</h2><p>4/4、3/4等拍号决定强弱拍，先感受强拍和弱拍，再加入切分。</p>"));
        articles.add(new KnowledgeArticle(14, "乐理知识", "调式与音阶", "调、调式和音阶",
                "<h2>调式与音阶</h2><p>C大调是最常见的入门调式，学习关系小调和简单调式能扩展曲目。</p>"));
        articles.add(new KnowledgeArticle(15, "乐理知识", "和弦知识", "适合卡林巴的和弦思路",
                "<h2>和弦知识</h2><p>三和弦和 I–vi–IV–V 等和弦进行，很适合卡林巴的二音和弦。</p>"));
        // Ids 16 to 19 form the four-article category that the list test expects after tapping its
        // tab, with id 16 at position 0 and id 17 at position 1.
        articles.add(new KnowledgeArticle(16, "维护保养", "日常保养", "让乐器保持良好状态",
                "<h2>日常保养</h2><p>避免高温潮湿，放在琴盒里保存，练习前检查音准。</p>"));
        articles.add(new KnowledgeArticle(17, "维护保养", "更换簧片", "安全更换簧片的要点",
                "<h2>更换簧片</h2><p>用尺寸和材质相同的簧片小心更换，安装后重新调音，不要用力硬压。</p>"));
        articles.add(new KnowledgeArticle(18, "维护保养", "保持音准稳定", "音准为什么会跑，如何修正",
                "<h2>保持音准稳定</h2><p>温度变化和携带会让簧片跑音，常检查、轻调整就能保持准确。</p>"));
        articles.add(new KnowledgeArticle(19, "维护保养", "清洁", "安全清洁木材和金属",
                "<h2>清洁</h2><p>用干燥柔软的布擦拭琴身，轻轻清洁簧片，不要浸水或使用刺激性清洁剂。</p>"));
        // The last category also has four entries, ids 20 to 23, which brings the total to the 23
        // that the list test counts.
        articles.add(new KnowledgeArticle(20, "曲目推荐", "入门曲目", "适合起步的简单曲子",
                "<h2>入门曲目</h2><p>从C大调的短小慢速旋律开始，先求音色干净、速度稳定，再加装饰音。</p>"));
        articles.add(new KnowledgeArticle(21, "曲目推荐", "进阶曲目", "更上一层的练习曲",
                "<h2>进阶曲目</h2><p>加入滑奏、双音和简单和弦，跟着节拍器分段练习。</p>"));
        articles.add(new KnowledgeArticle(22, "曲目推荐", "经典曲目", "值得学习的经典旋律",
                "<h2>经典曲目</h2><p>经典旋律能培养乐感，用强弱塑造乐句，乐句之间留出呼吸。</p>"));
        articles.add(new KnowledgeArticle(23, "曲目推荐", "流行歌曲", "适合卡林巴的流行曲",
                "<h2>流行歌曲</h2><p>选熟悉的曲子，先听再编配，左右手分别负责旋律与和声。</p>"));
    }
}
