/*
 * Runs a physics board game screen: a Box2D world whose static parts (wall loop, fences, roof,
 * four nail rows, slot dividers, door, hole and finish sensors) are built once from stage-pixel
 * coordinates scaled by WORLD_FACTOR, while stage images sit at the same pixel positions and, for
 * bodies that carry an Image as user data, follow them every frame in render. Small marbles are
 * created by Timer tasks into a queue, and tapping the count label takes the oldest one and starts
 * a flashing rate display that picks lit slots. Tapping the rate button then stops the flashing
 * and opens the door for one second. Several steps are only requested through flags
 * (initSmallBalls, isGenWinBalls, isDelPut) and carried out at the top of the next render, before
 * the world steps. Input goes first to the stage and then to this screen, which drags any touched
 * body except the wall and the main marble with a mouse joint.
 */
package com.zenlelia.core.screen;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Timer;
import com.zenlelia.core.MainGame;
import com.zenlelia.core.event.FrameContactListener;
import com.zenlelia.core.hub.MessageBox;
import com.zenlelia.core.service.PreferenceMgr;
import com.zenlelia.core.service.SoundMgr;
import com.zenlelia.core.utility.Light;
import com.zenlelia.core.utility.Statistics;

/**
 * Acts as its own QueryCallback for touch hit tests and as the second InputProcessor; the body
 * fields below are the ones dispose destroys by name, and the images are what those bodies' user
 * data point to.
 */
public class GenScreen extends AbstractScreen implements QueryCallback, InputProcessor {

    /**
     * Radius in stage pixels of each generated small marble, matching the 30 px images genOneBall
     * creates; render offsets and rotates those images about this radius.
     */
    private static final float SMALL_BALL = 15;

    // 缩放比例
    private static final float STAGE_FACTOR = 100;
    /**
     * Converts stage pixels to Box2D meters, and STAGE_FACTOR converts back; e.g. the first nail
     * at pixel (7, 1154) lies at (0.07, 11.54) m.
     */
    private static final float WORLD_FACTOR = 1 / STAGE_FACTOR;

    //马蹄形-钉子2D坐标
    private static final Vector2[] line1Nails = new Vector2[]{
            new Vector2(7, 1154),
            new Vector2(18, 1148),
            new Vector2(32, 1136),
            new Vector2(115, 1103),
            new Vector2(198, 1081),
            new Vector2(281, 1069),
            new Vector2(364, 1069),
            new Vector2(447, 1081),
            new Vector2(530, 1103),
            new Vector2(618, 1136),
            new Vector2(631, 1148),
            new Vector2(641, 1154),
    };

    /**
     * Second row, 9 points built as 10 px radius circles like the first row and drawn with big
     * nail images 12 to 20.
     */
    private static final Vector2[] line2Nails = new Vector2[]{
            new Vector2(7, 999),
            new Vector2(99, 976),
            new Vector2(177, 961),
            new Vector2(255, 952),
            new Vector2(333, 948),
            new Vector2(411, 952),
            new Vector2(489, 961),
            new Vector2(567, 976),
            new Vector2(645, 999),
    };

    /**
     * Third row, 12 points built as 5 px radius circles and drawn with small nail images 0 to 11,
     * each offset by 5 px.
     */
    private static final Vector2[] line3Nails = new Vector2[]{
            new Vector2(7, 857),
            new Vector2(14, 848),
            new Vector2(24, 841),
            new Vector2(115, 837),
            new Vector2(198, 837),
            new Vector2(281, 837),
            new Vector2(364, 837),
            new Vector2(447, 837),
            new Vector2(530, 837),
            new Vector2(623, 841),
            new Vector2(633, 848),
            new Vector2(640, 857),
    };

    /**
     * Fourth row, 14 points; the inner ones are 55.5 px apart at y 733, drawn with small nail
     * images 12 to 25.
     */
    private static final Vector2[] line4Nails = new Vector2[]{
            new Vector2(9, 739),
            new Vector2(19, 733),
            new Vector2(74.5f, 733),
            new Vector2(130, 733),
            new Vector2(185.5f, 733),
            new Vector2(241, 733),
            new Vector2(296.5f, 733),
            new Vector2(352, 733),
            new Vector2(407.5f, 733),
            new Vector2(463, 733),
            new Vector2(518.5f, 733),
            new Vector2(574, 733),
            new Vector2(629.5f, 733),
            new Vector2(639, 739),
    };

    /**
     * Created in buildEx before the first frame; render reads statistics.getWin() on that first
     * frame without a null check.
     */
    private Statistics statistics;
    private MessageBox messageBox;

    /**
     * Gravity is 10 m/s² downward and bodies may sleep, so resting bodies stop simulating until
     * woken, which is why openDoor and touchDown wake bodies explicitly.
     */
    private World world;
    private Box2DDebugRenderer box2DDebugRenderer;
    private OrthographicCamera box2DCamera;
    /**
     * Reused for every touch: holds the unprojected world point that reportFixture tests fixtures
     * against.
     */
    private Vector3 testPoint;
    private Vector2 targetPoint;
    /**
     * Body found under the last touch, or null; touchDown clears it before each query and
     * reportFixture sets it.
     */
    private Body bodyHit;
    /**
     * Non-null only between a touchDown that grabbed a body and the next touchUp.
     */
    private MouseJoint mouseJoint;

    /**
     * Marble taken by putOneBall, waiting for the next render to destroy it together with its
     * image.
     */
    private Body bodyDel;
    private boolean isDel = false;
    /**
     * Set at the end of buildEx so the first render schedules the starting marbles.
     */
    private boolean initSmallBalls = false;
    private boolean isDelPut = false;

    private Image imgBall;//center ball
    private Image imgFence;
    private Image imgFence1;
    private Image imgFence2;
    private Image imgFence3;
    /**
     * Indices 0 to 11 belong to the first nail row and 12 to 20 to the second.
     */
    private Image imgBigNails[];
    /**
     * Indices 0 to 11 belong to the third nail row and 12 to 25 to the fourth.
     */
    private Image imgSmallNails[];
    private Image imgSlots[];
    /**
     * One lamp per slot sensor; onFlashLight and resetLights switch each between drawableRedOn and
     * drawableRedOff.
     */
    private Image imgRedLights[];
    private Image imgSpring;
    private Image imgGrip;
    private Image imgBoard;
    private Image imgScreen;
    private Image imgConfirm;
    private Image imgBallCount;
    private Image btnCoin;
    private Image btnRate;

    private Image imgHole;

    private Label labelRate;
    private Label labelBallCount;

    /**
     * Static bodies kept in fields so dispose can destroy each one; nails and slot dividers are
     * not stored and go with world.dispose.
     */
    private Body bodyFence1;
    private Body bodyFence3;
    private Body bodyFence2;
    private Body bodyWall;
    private Body bodyRoof1;
    private Body bodyRoof2;
    private Body bodyRoof3;
    private Body bodyOblique;//倾斜线
    /**
     * The main marble; apart from it, only the plunger and the small marbles are dynamic bodies,
     * and touchDown refuses to grab it.
     */
    private Body bodyBall;
    private Body bodyBallBorn;

    private Body bodyDoor;
    /**
     * Kept so openDoor can switch the door between sensor, which bodies pass through, and solid.
     */
    private Fixture fixtureDoor;

    private Body bodyFinishSensor;

    private Body bodyHole;
    private Fixture fixtureHole;

    /**
     * Twelve slot sensors; each fixture carries its slot's Light as user data.
     */
    private Body bodySensor[];

    /**
     * Held so dispose can destroy it before the bodies it links.
     */
    private PrismaticJoint prismaticJoint;

    private Drawable drawableRedOn;
    private Drawable drawableRedOff;
    private Drawable drawableGoldBall;
    private Drawable drawablePinkBall;
    private Drawable drawableBlackBall;
    /**
     * Four small marble looks; genOneBall picks one at random for each marble.
     */
    private Array<Drawable> drawablesSmallBall;
    private Array<Drawable> drawableEdgeLight;

    private Array<Image> imgEdgeLights;

    private FrameContactListener contactListener;

    /**
     * Generated marbles in creation order: genOneBall appends, putOneBall removes index 0.
     */
    private Array<Body> bodySmallBalls;
    /**
     * Cleared by openDoor and set again by finish, so the count label gives out no marble between
     * the door opening and the finish.
     */
    private boolean enablePut = true;
    /**
     * render flashes the edge lights only while this is -1; flashEdgeLightsRate counts frames
     * toward each flash.
     */
    private int isFlashEdgeLights = 0;
    private int flashEdgeLightsRate = 0;

    /**
     * Frame counter for the rate display, reset when it reaches 10 or when flashing stops.
     */
    private int flashRate = 0;

    /**
     * One Light per slot, at the same index as bodySensor and imgRedLights.
     */
    private Array<Light> lights;

    private int press = 2;//0:flashing 1:stop but not called onstopflash 2:rest

    private boolean isPutBall = false;

    /**
     * Marbles put since the last finish, shown on labelBallCount.
     */
    private int balls = 0;
    /**
     * Number of marbles the first render generates, fixed by the stock rule in buildEx.
     */
    private int totalSmallBalls = 0;
    /**
     * Starts as the stored stock; only the empty-stock branch changes it, to the 10 given.
     */
    private int myBalls = 0;

    /**
     * True at start and after each statistics() call; render then generates statistics.getWin()
     * marbles once and clears it.
     */
    private boolean isGenWinBalls = true;

    public GenScreen(MainGame game) {
        super(game);

    }

    @Override
    public void show() {
        super.show();

        // Bodies and images are created before layoutEx places the images, since layout adds
        // actors built here.
        buildEx();

        layoutEx();
        // The stage is first, so taps on listened images and labels reach their listeners before
        // this screen tries to grab a body.
        InputMultiplexer inputMultiplexer=new InputMultiplexer(stage,this);
        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    /**
     * buildImages must run before buildMarble and buildPrismaticJoint, which attach imgBall and
     * imgGrip as body user data, and buildSensor creates the lights onFlashLight later reads.
     */
    protected void buildEx() {

        // Loads the native Box2D library; no World may be created before it.
        Box2D.init();
        world = new World(new Vector2(0, -10), true);
        box2DDebugRenderer = new Box2DDebugRenderer();

        contactListener = new FrameContactListener(this);
        world.setContactListener(contactListener);
        // Covers the same viewport in meters and is centered on stage point (360, 640), so
        // unproject gives touches in world units.
        box2DCamera = new OrthographicCamera(VIEWPORT_WIDTH * WORLD_FACTOR, VIEWPORT_HEIGHT * WORLD_FACTOR);
        box2DCamera.position.set(
                360 * WORLD_FACTOR, 640 * WORLD_FACTOR, 0);

        testPoint = new Vector3(0, 0, 0);
        targetPoint = new Vector2(0, 0);

        bodySmallBalls = new Array<Body>();

        // The stored stock is read before the startup rule below adjusts it.
        myBalls = getPreferenceMgr().getCount(PreferenceMgr.Type.black);

        buildImages();
        //build wall
        buildWall();
        //build marble
        buildMarble();
        //build prismatic joint
        buildPrismaticJoint();
        //build roof
        buildRoof();
        //build nail line 1
        buildNailLine1();
        //build nail line 2
        buildNailLine2();
        //build nail line 3
        buildNailLine3();
        //build nail line 4
        buildNailLine4();
        //build slots
        buildSlots();
        buildSensor();
        buildBallBorn();
        buildDoor();
        buildHole();
        buildFinishSensor();
        // Both helpers take this screen; messageBox must exist before the stock branch below shows
        // its messages.
        statistics = new Statistics(this);
        messageBox = new MessageBox(this);
        totalSmallBalls = getPreferenceMgr().getCount(PreferenceMgr.Type.black);
        // A stock above 10 takes 10 out and leaves the rest stored, e.g. 25 becomes 15 stored and
        // 10 generated. A stock below 1 gives 10 without changing the stored count. Between 1 and
        // 10, the whole stock is generated and 0 is stored.
        if (totalSmallBalls > 10) {
            getPreferenceMgr().setCount(PreferenceMgr.Type.black, totalSmallBalls - 10);
            messageBox.msg("你库存" + totalSmallBalls + "颗珠子，系统帮你取出10颗珠子");
            totalSmallBalls = 10;

        } else if (totalSmallBalls < 1) {
            totalSmallBalls = 10;
            myBalls = 10;

            messageBox.msg("你库存0颗珠子，系统送你" + myBalls + "颗珠子");
        } else {
            getPreferenceMgr().setCount(PreferenceMgr.Type.black, 0);
        }
        // Generation is deferred to the first render instead of being scheduled here.
        initSmallBalls = true;

        messageBox.setSize(600, 50);
        messageBox.setPosition(300, 200);
        stage.addActor(messageBox);

    }

    /**
     * Creates images and drawables only; apart from imgBall, stage order and positions come from
     * the body builders and layoutEx.
     */
    private void buildImages() {

        TextureAtlas atlas = getAtlas();

        imgBall = new Image(atlas.findRegion("ballblack"));
        // Added to the stage first, so every later actor draws over the main marble.
        stage.addActor(imgBall);

        //create red lights
        imgRedLights = new Image[12];

        for (int i = 0; i < 12; i++) {
            imgRedLights[i] = new Image(atlas.findRegion("redoff"));
        }

        imgSpring = new Image(atlas.findRegion("spring"));

        //create nails
        imgBigNails = new Image[12 + 9];
        for (int i = 0; i < 12 + 9; i++) {
            imgBigNails[i] = new Image(atlas.findRegion("nailbig"));
        }

        imgSmallNails = new Image[12 + 14];
        for (int i = 0; i < 12 + 14; i++) {
            imgSmallNails[i] = new Image(atlas.findRegion("nailsmall"));
        }

        //create fence1
        imgFence = new Image(atlas.findRegion("edge"));
        //create fence2
        imgFence2 = new Image(atlas.findRegion("line"));
        imgFence2.setSize(5, 60);
        imgFence2.setColor(1, 1, 1, 0.5f);

        //create slots
        imgSlots = new Image[13];

        for (int i = 0; i < 13; i++) {
            imgSlots[i] = new Image(atlas.findRegion("line"));
            imgSlots[i].setSize(5, 90);
        }
        //create red lights
        imgRedLights = new Image[12];
        for (int i = 0; i < 12; i++) {
            imgRedLights[i] = new Image(atlas.findRegion("redoff"));
        }

        imgSpring = new Image(atlas.findRegion("spring"));

        imgGrip = new Image(atlas.findRegion("grip"));

        //create button get rate
        btnRate = new Image(atlas.findRegion("btnrate"));
        btnRate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // press is 0 while the rate flashes, so only the first tap after a put makes it 1
                // and opens the door; render then sets 2, and later taps just raise it until
                // putOneBall sets 0 again.
                press++;
                if (1 == press) {
                    getSoundMgr().play(SoundMgr.GameSound.btn);
                    openDoor();
                }
            }
        });

        labelRate = new Label("0", getSkin(), "red");
        labelRate.setSize(55, 84);
        labelRate.setFontScale(1.5f);
        labelRate.setAlignment(Align.center);

        labelBallCount = new Label("0", getSkin(), "gold");
        labelBallCount.setSize(66, 66);
        labelBallCount.setFontScale(1.5f);
        labelBallCount.setAlignment(Align.center);

        labelBallCount.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // enablePut is false from openDoor until finish, so taps in between do nothing.
                if (enablePut) {
                    isDelPut = true;
                    putOneBall();

                }
            }

        });

        imgBoard = new Image(atlas.findRegion("board"));

        imgScreen = new Image(atlas.findRegion("screen"));

        imgBallCount = new Image(atlas.findRegion("ballcount"));
        imgConfirm = new Image(atlas.findRegion("confirm"));
        imgConfirm.setVisible(false);

        imgHole = new Image(atlas.findRegion("hole"));
        imgHole.setSize(66, 66);
        imgHole.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });

        drawableRedOn = new TextureRegionDrawable(atlas.findRegion("redon"));
        drawableRedOff = new TextureRegionDrawable(atlas.findRegion("redoff"));

        // Regions smallball1 to smallball4.
        drawablesSmallBall = new Array<Drawable>(4);

        for (int i = 0; i < 4; i++) {
            drawablesSmallBall.add(new TextureRegionDrawable(atlas.findRegion("smallball" + (i + 1))));
        }

        drawableBlackBall = new TextureRegionDrawable(atlas.findRegion("ballblack"));
        drawablePinkBall = new TextureRegionDrawable(atlas.findRegion("ballpink"));
        drawableGoldBall = new TextureRegionDrawable(atlas.findRegion("ballgold"));

        drawableEdgeLight = new Array<Drawable>();

        drawableEdgeLight.add(new TextureRegionDrawable(atlas.findRegion("elight1")));
        drawableEdgeLight.add(new TextureRegionDrawable(atlas.findRegion("elight2")));
        drawableEdgeLight.add(new TextureRegionDrawable(atlas.findRegion("elight3")));

        imgEdgeLights = new Array<Image>();

        // Each of the 100 edge lights starts with a random one of the three looks.
        for (int i = 0; i < 100; i++) {

            imgEdgeLights.add(new Image(drawableEdgeLight.random()));
        }
    }

    /**
     * A closed chain 2 px inside the viewport edges keeps every dynamic body on screen; its body
     * also serves as the fixed bodyA of each mouse joint.
     */
    private void buildWall() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0, 0);

        ChainShape chainShape = new ChainShape();
        float thickness = 2;
        Vector2[] vecs = new Vector2[4];
        vecs[0] = new Vector2(thickness * WORLD_FACTOR, thickness * WORLD_FACTOR);
        vecs[1] = new Vector2((VIEWPORT_WIDTH - thickness) * WORLD_FACTOR, thickness * WORLD_FACTOR);
        vecs[2] = new Vector2((VIEWPORT_WIDTH - thickness) * WORLD_FACTOR, (VIEWPORT_HEIGHT - thickness) * WORLD_FACTOR);
        vecs[3] = new Vector2(thickness * WORLD_FACTOR, (VIEWPORT_HEIGHT - thickness) * WORLD_FACTOR);

        chainShape.createLoop(vecs);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = chainShape;
        fixtureDef.density = 1;

        bodyWall = world.createBody(bodyDef);
        bodyWall.createFixture(fixtureDef);

        // Box2D copies the shape into the fixture, so the shape can be freed right after.
        chainShape.dispose();
    }

    /**
     * Builds the channel edges: fence1 at x 648 from y 1156 down to 456, fence2 at x 648 from 300
     * to 100, fence3 at x 701 from 380 to 180, and an oblique floor from (0, 435) down to (650,
     * 330); then the main marble.
     */
    private void buildMarble() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(648 * WORLD_FACTOR, 1156 * WORLD_FACTOR);

        bodyFence1 = world.createBody(bodyDef);

        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(new Vector2(0, 0), new Vector2(0, -700 * WORLD_FACTOR));
        bodyFence1.createFixture(edgeShape, 1);

        // bodyDef is reused, with only the position changing until the type switches for the
        // marble.
        bodyDef.position.set(648 * WORLD_FACTOR, 300 * WORLD_FACTOR);
        bodyFence2 = world.createBody(bodyDef);
        edgeShape.set(new Vector2(0, 0), new Vector2(0, -200 * WORLD_FACTOR));
        bodyFence2.createFixture(edgeShape, 1);

        bodyDef.position.set(701 * WORLD_FACTOR, 380 * WORLD_FACTOR);
        bodyFence3 = world.createBody(bodyDef);
        edgeShape.set(new Vector2(0, 0), new Vector2(0, -200 * WORLD_FACTOR));
        bodyFence3.createFixture(edgeShape, 1);

        bodyDef.position.set(0 * WORLD_FACTOR, 435 * WORLD_FACTOR);
        bodyOblique = world.createBody(bodyDef);
        edgeShape.set(new Vector2(0, 0), new Vector2(650 * WORLD_FACTOR, -105 * WORLD_FACTOR));
        bodyOblique.createFixture(edgeShape, 1);

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(550 * WORLD_FACTOR, 380 * WORLD_FACTOR);
        // Bullet mode asks Box2D for continuous collision, so the fast marble does not pass
        // through thin edges and nails between steps.
        bodyDef.bullet = true;

        bodyBall = world.createBody(bodyDef);
        bodyBall.setUserData(imgBall);

        CircleShape circleShape = new CircleShape();
        // A 21 px radius, matching the offset and origin render uses for imgBall.
        circleShape.setRadius(21 * WORLD_FACTOR);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 0.1f;
        fixtureDef.friction = 0.8f;
        fixtureDef.restitution = 0.05f;

        Fixture fixture = bodyBall.createFixture(fixtureDef);
        fixture.setUserData(99);

        edgeShape.dispose();
        circleShape.dispose();
    }

    /**
     * Makes the plunger: a dynamic 40 by 156 px box that can only slide along one axis relative to
     * a static 40 by 2 px anchor at (680, 230).
     */
    private void buildPrismaticJoint() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(680 * WORLD_FACTOR, 230 * WORLD_FACTOR);

        Body bodyB = world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(20 * WORLD_FACTOR, 1 * WORLD_FACTOR);
        bodyB.createFixture(polygonShape, 1);

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        Body bodyA = world.createBody(bodyDef);
        polygonShape.setAsBox(20 * WORLD_FACTOR, 78 * WORLD_FACTOR);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 100;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0;

        bodyA.createFixture(fixtureDef);

        // imgGrip becomes the plunger's user data, so render moves it with the body.
        bodyA.setUserData(imgGrip);
        stage.addActor(imgGrip);

        PrismaticJointDef def = new PrismaticJointDef();
        def.bodyA = bodyA;
        def.bodyB = bodyB;
        def.collideConnected = false;
        def.localAnchorA.set(0, 40 * WORLD_FACTOR);
        def.localAnchorB.set(0, 0 * WORLD_FACTOR);
        // The axis points straight down in world space, and translation along it is limited to ±50
        // px.
        def.localAxisA.set(0, -30 * WORLD_FACTOR);
        def.enableLimit = true;
        def.lowerTranslation = -50 * WORLD_FACTOR;
        def.upperTranslation = 50 * WORLD_FACTOR;
        // The motor runs at 50 m/s along the axis with a force cap of 1000 times the plunger mass,
        // so it drives the plunger toward a limit whenever nothing holds it.
        def.enableMotor = true;
        def.motorSpeed = 50;
        def.maxMotorForce = 1000 * bodyA.getMass();
        prismaticJoint = (PrismaticJoint) world.createJoint(def);

        polygonShape.dispose();
    }

    private void buildRoof() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(3 * WORLD_FACTOR, 1156 * WORLD_FACTOR);

        bodyRoof1 = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1;

        BodyEditorLoader loader = new BodyEditorLoader(Gdx.files.internal("box2d/box2d.json"));
        // A scale of 1.22 equals 122 stage pixels at WORLD_FACTOR; roof3 uses 0.43, which is 43 px.
        loader.attachFixture(bodyRoof1, "roof1", fixtureDef, 1.22f, 1, 1);

        bodyDef.position.set(596 * WORLD_FACTOR, 1156 * WORLD_FACTOR);
        bodyRoof2 = world.createBody(bodyDef);

        loader.attachFixture(bodyRoof2, "roof2", fixtureDef, 1.22f, 1, 1);

        bodyDef.position.set(607 * WORLD_FACTOR, 1156 * WORLD_FACTOR);
        bodyRoof3 = world.createBody(bodyDef);
        loader.attachFixture(bodyRoof3, "roof3", fixtureDef, 43 * WORLD_FACTOR, 1, 1);
    }

    private void buildNailLine1() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(10 * WORLD_FACTOR);

        // Points are stored in pixels and scaled to meters here; the loop count equals the array
        // length.
        for (int i = 0; i < 12; i++) {
            bodyDef.position.set(line1Nails[i].x * WORLD_FACTOR, line1Nails[i].y * WORLD_FACTOR);
            world.createBody(bodyDef).createFixture(circleShape, 1);
        }

        circleShape.dispose();
    }

    private void buildNailLine2() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(10 * WORLD_FACTOR);

        for (int i = 0; i < 9; i++) {
            bodyDef.position.set(line2Nails[i].x * WORLD_FACTOR, line2Nails[i].y * WORLD_FACTOR);
            world.createBody(bodyDef).createFixture(circleShape, 1);
        }

        circleShape.dispose();
    }

    private void buildNailLine3() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(5 * WORLD_FACTOR);

        for (int i = 0; i < 12; i++) {
            bodyDef.position.set(line3Nails[i].x * WORLD_FACTOR, line3Nails[i].y * WORLD_FACTOR);
            world.createBody(bodyDef).createFixture(circleShape, 1);
        }

        circleShape.dispose();
    }

    private void buildNailLine4() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(5 * WORLD_FACTOR);

        for (int i = 0; i < 14; i++) {

            bodyDef.position.set(line4Nails[i].x * WORLD_FACTOR, line4Nails[i].y * WORLD_FACTOR);
            world.createBody(bodyDef).createFixture(circleShape, 1);
        }
        circleShape.dispose();
    }

    /**
     * Thirteen 90 px dividers centered at y 580, every 54 px from x 0 to 648 (i = 12 gives 648),
     * forming twelve slots.
     */
    private void buildSlots() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(new Vector2(0, 45 * WORLD_FACTOR), new Vector2(0, -45 * WORLD_FACTOR));
        for (int i = 0; i < 13; i++) {
            bodyDef.position.set(i * 54 * WORLD_FACTOR, 580 * WORLD_FACTOR);
            Body body = world.createBody(bodyDef);
            body.createFixture(edgeShape, 1);
        }

        edgeShape.dispose();
    }

    /**
     * Puts a 42 px square sensor in each slot, centered at 26 + 54·i, e.g. slot 0 at x 26 and slot
     * 11 at x 620, paired with a new Light whose index is that slot.
     */
    private void buildSensor() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(21 * WORLD_FACTOR, 21 * WORLD_FACTOR);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1;
        fixtureDef.isSensor = true;

        bodySensor = new Body[12];

        lights = new Array<Light>(12);

        for (int i = 0; i < 12; i++) {

            Light light = new Light(this, i);
            lights.add(light);

            bodyDef.position.set((26 + 54 * i) * WORLD_FACTOR, 580 * WORLD_FACTOR);
            bodySensor[i] = world.createBody(bodyDef);
            bodySensor[i].createFixture(fixtureDef).setUserData(light);
        }

        polygonShape.dispose();
    }

    /**
     * A static ramp from (0, 230) down to (60, 180), below the point (20, 280) where genOneBall
     * spawns marbles.
     */
    private void buildBallBorn() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0, 230 * WORLD_FACTOR);

        bodyBallBorn = world.createBody(bodyDef);
        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(new Vector2(0, 0), new Vector2(60 * WORLD_FACTOR, -50 * WORLD_FACTOR));
        bodyBallBorn.createFixture(edgeShape, 1);
        edgeShape.dispose();
    }

    /**
     * Vertical edge at x 650 from y 280 to 380; openDoor turns it into a sensor for one second so
     * bodies can cross it.
     */
    private void buildDoor() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(650 * WORLD_FACTOR, 280 * WORLD_FACTOR);

        bodyDoor = world.createBody(bodyDef);
        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(new Vector2(0, 0), new Vector2(0, 100 * WORLD_FACTOR));
        fixtureDoor = bodyDoor.createFixture(edgeShape, 1);
        edgeShape.dispose();
    }

    /**
     * Round sensor of radius 33 px at (60, 360), under the 66 px hole image laid out at (27, 328).
     */
    private void buildHole() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        bodyDef.position.set(60 * WORLD_FACTOR, 360 * WORLD_FACTOR);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(33 * WORLD_FACTOR);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1;
        fixtureDef.isSensor = true;

        bodyHole = world.createBody(bodyDef);
        fixtureHole = bodyHole.createFixture(fixtureDef);
        circleShape.dispose();
    }

    /**
     * A 20 px round sensor at (625, 355); its fixture carries this screen as user data, where the
     * slot sensors carry a Light.
     */
    private void buildFinishSensor() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        bodyDef.position.set(625 * WORLD_FACTOR, 355 * WORLD_FACTOR);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(20 * WORLD_FACTOR);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1;
        fixtureDef.isSensor = true;

        bodyFinishSensor = world.createBody(bodyDef);
        bodyFinishSensor.createFixture(fixtureDef).setUserData(this);

        circleShape.dispose();
    }

    //--------------------------------

    private void layoutSlots() {

        // Each 5 px wide divider image is shifted 2.5 px left to center on its edge body, and its
        // 90 px height spans y 535 to 625, the body's ±45 px.
        for (int i = 0; i < 13; i++) {

            stage.addActor(imgSlots[i]);
            imgSlots[i].setPosition(i * 54 - 2.5f, 535);
            imgSlots[i].setColor(1, 1, 1, 0.5f);
        }
    }

    private void layoutLine1() {

        for (int i = 0; i < 12; i++) {

            stage.addActor(imgBigNails[i]);
            // Each image is offset by the circle radius from the nail center.
            imgBigNails[i].setPosition(line1Nails[i].x - 10, line1Nails[i].y - 10);
        }
    }

    private void layoutLine2() {

        for (int i = 0; i < 9; i++) {

            stage.addActor(imgBigNails[i + 12]);
            // The second row uses big nail images after the first row's twelve.
            imgBigNails[i + 12].setPosition(line2Nails[i].x - 10, line2Nails[i].y - 10);
        }
    }

    private void layoutLine3() {

        for (int i = 0; i < 12; i++) {

            stage.addActor(imgSmallNails[i]);
            imgSmallNails[i].setPosition(line3Nails[i].x - 5, line3Nails[i].y - 5);
        }
    }

    private void layoutLine4() {

        for (int i = 0; i < 14; i++) {

            stage.addActor(imgSmallNails[i + 12]);
            imgSmallNails[i + 12].setPosition(line4Nails[i].x - 5, line4Nails[i].y - 5);
        }
    }

    private void layoutRedLight() {

        for (int i = 0; i < 12; i++) {

            stage.addActor(imgRedLights[i]);
            // Each lamp sits at x 54·i + 6, 20 px left of its sensor center at 26 + 54·i, at the
            // sensors' y of 580.
            imgRedLights[i].setPosition(i * 54 + 26 - 20, 580);
        }
    }

    private void layoutFence() {
        stage.addActor(imgFence);
        imgFence.setPosition(605, 400);
        imgFence.setColor(1, 1, 1, 0.5f);
    }

    private void layoutFence2() {
        stage.addActor(imgFence2);
        imgFence2.setPosition(645, 315);
    }

    private void layoutSpring() {
        stage.addActor(imgSpring);
        imgSpring.setPosition(659, 210);
    }

    private void layoutBtn() {
        stage.addActor(btnRate);
        btnRate.setPosition(550, 455);
    }


    private void layoutRate() {
        stage.addActor(labelRate);
        labelRate.setPosition(330, 1130);
    }

    private void layoutBoard() {
        stage.addActor(imgBoard);
        imgBoard.setPosition(0, 280);
    }

    private void layoutScreen() {
        stage.addActor(imgScreen);
        imgScreen.setPosition(330, 1130);
    }


    private void layoutBallCount() {

        stage.addActor(imgBallCount);
        imgBallCount.setPosition(86, 360);

        stage.addActor(labelBallCount);
        labelBallCount.setPosition(86, 360);
    }

    private void layoutHole() {
        stage.addActor(imgHole);
        imgHole.setPosition(27, 328);

        stage.addActor(labelBallCount);
        labelBallCount.setPosition(27, 328);
    }

    private void layoutConfirm() {
        stage.addActor(imgConfirm);
        imgConfirm.setPosition(18, 337);
    }

    /**
     * Places 55 of the 100 images: 18 at x 660 and 18 at x -35, rising 35 px from y 605, then 19
     * along y 1220 stepping 35 px from x 0; 70 * i / 2 is integer math but exact, e.g. i = 3 gives
     * 105.
     */
    private void layoutEdgeLights() {

        for (int i = 0; i < 18; i++) {

            Image image = imgEdgeLights.get(i);
            stage.addActor(image);
            image.setPosition(660, 605 + 70 * i / 2);
        }

        for (int i = 18; i < 36; i++) {

            Image image = imgEdgeLights.get(i);
            stage.addActor(image);
            image.setPosition(-35, 605 + 70 * (i - 18) / 2);
        }

        for (int i = 36; i < 55; i++) {

            Image image = imgEdgeLights.get(i);
            stage.addActor(image);
            image.setPosition(0 + 70 * (i - 36) / 2, 1220);
        }

    }

    /**
     * The order of the layout calls is draw order, so the board, button, edge lights, hole and
     * confirm images added last draw over the slots, nails and lamps.
     */
    protected void layoutEx() {

        Table root = getRootTable();
        root.add().size(VIEWPORT_WIDTH, 96);
        root.row();
        root.add().height(640);
        root.row();
        root.row();
        root.add().expand();

        //layout slots
        layoutSlots();

        //layout line 1
        layoutLine1();

        //layout line 2
        layoutLine2();

        //layout line 3
        layoutLine3();

        //layout line 4
        layoutLine4();

        layoutRedLight();

        //fence1
        layoutFence();

        //fence2
        layoutFence2();

        layoutSpring();

        layoutScreen();

        layoutRate();

        layoutBoard();

        layoutBtn();

        layoutEdgeLights();
        // labelBallCount is added after imgHole at the same spot, so the count draws over the hole
        // and taps on it put a marble.
        layoutHole();
        layoutConfirm();
    }

    /**
     * Gives each of the first 61 images a fresh random look out of three; render calls it every
     * tenth frame while the edge flash is on.
     */
    private void flashEdgeLights() {

        for (int i = 0; i < 61; i++) {

            Image image = imgEdgeLights.get(i);
            image.setDrawable(drawableEdgeLight.random());
        }
    }

    /**
     * Draws one random rate out of 2, 4, 6, 8 and 10, shows it, passes it to statistics, and
     * lights fewer slots the higher the rate.
     */
    private void onFlashLight() {

        IntArray rates = new IntArray(5);
        rates.addAll(2, 4, 6, 8, 10);
        int rate = rates.random();
        labelRate.setText("" + rate);

        if (statistics != null) {
            statistics.setRate(rate);
        }

        IntArray litCounts = new IntArray(10);
        // Indexed by the rate itself: rate 2 lights 5 slots, 4 lights 4, 6 lights 3, 8 lights 2
        // and 10 lights 1; the odd indices are never read.
        litCounts.addAll(0, 0, 5, 0, 4, 0, 3, 0, 2, 0, 1);

        int n = litCounts.get(rate);

        // Every Light is reset before the new draw, so only this draw's slots stay selected.
        for (int i = 0; i < 12; i++) {

            Light light = lights.get(i);
            light.reset();
        }

        IntArray slots = new IntArray(12);
        slots.addAll(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);

        IntArray litSlots = new IntArray(n);

        for (int i = 0; i < n; i++) {

            int index = slots.random();

            // Draws again until the slot is not already lit, giving n distinct slots; with n at
            // most 5 of 12 this ends quickly.
            while (litSlots.contains(index)) {
                index = slots.random();
            }

            litSlots.add(index);

            Light light = lights.get(index);
            light.setSel();
        }

        // The lamp images mirror the selection: on for lit slots, off for the rest.
        for (int i = 0; i < 12; i++) {

            if (litSlots.contains(i)) {
                imgRedLights[i].setDrawable(drawableRedOn);
            } else {
                imgRedLights[i].setDrawable(drawableRedOff);
            }
        }
    }

    /**
     * Closes a round: Statistics computes and clears its state, then the next render generates the
     * win count. Does nothing while statistics is null.
     */
    public void statistics() {

        if (statistics != null) {
            statistics.cal();
            statistics.reset();
            isGenWinBalls = true;
        }
    }

    /**
     * Schedules win marbles 0.3 s apart, the first at once: the first run plus win - 1 repeats
     * gives win runs, e.g. 10 gives marbles at 0, 0.3 and on to 2.7 s.
     */
    private void genBalls(int win) {

        // a repeat count of -1 would make the timer spawn balls forever
        if (win < 1) {
            return;
        }
        Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               genOneBall();
                           }
                       }, 0, 0.3f,
                win - 1);
    }

    /**
     * Drops one small marble at (20, 280) px with a random look, places its image 15 px lower-left
     * so it centers on the body, and appends it to the queue putOneBall reads from.
     */
    private void genOneBall() {

        getSoundMgr().play(SoundMgr.GameSound.genball);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        bodyDef.position.set(20 * WORLD_FACTOR, 280 * WORLD_FACTOR);

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(SMALL_BALL * WORLD_FACTOR);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 0.1f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.1f;

        Image image = new Image(drawablesSmallBall.random());
        image.setSize(30, 30);
        stage.addActor(image);

        image.setPosition(5, 265);

        Body body = world.createBody(bodyDef);

        body.setUserData(image);

        body.createFixture(fixtureDef);
        bodySmallBalls.add(body);

        circleShape.dispose();
    }

    /**
     * Stops further puts and shows the confirm image, makes the door a sensor so bodies pass
     * through, wakes the main marble in case it sleeps, and squashes the fence image to zero
     * height over 0.3 s.
     */
    private void openDoor() {

        enablePut = false;

        imgConfirm.setVisible(true);

        fixtureDoor.setSensor(true);
        bodyBall.setAwake(true);
        imgFence2.addAction(Actions.scaleTo(1, 0, 0.3f));

        // After one second the door is solid again and the fence image grows back over 0.2 s.
        Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               fixtureDoor.setSensor(false);
                               imgFence2.addAction(Actions.scaleTo(1, 1, 0.2f));
                           }
                       },
                1f);
    }

    /**
     * Turns every slot's Light and lamp image off.
     */
    private void resetLights() {
        for (int i = 0; i < 12; i++) {

            Light light = lights.get(i);
            light.reset();
            imgRedLights[i].setDrawable(drawableRedOff);
        }
    }

    private void resetRate() {
        labelRate.setText("0");
    }

    /**
     * When only one marble is left, it first schedules a refill from the stored stock: above 10
     * stored moves 10 out, e.g. 14 leaves 4 and generates 10; 1 to 10 moves all; 0 only shows a
     * message. The refill arrives by timer, after this call returns.
     */
    private void putOneBall() {

        getSoundMgr().play(SoundMgr.GameSound.putball);

        if (bodySmallBalls.size < 1) {
            messageBox.msg("珠子已经用完，关注微信公众号，获取珠子");
        } else {

            if (1 == bodySmallBalls.size) {

                int count = getPreferenceMgr().getCount(PreferenceMgr.Type.black);

                if (count > 10) {

                    getPreferenceMgr().setCount(PreferenceMgr.Type.black, count - 10);
                    genBalls(10);
                    messageBox.msg("珠子用完，系统帮你取出10颗珠子了");

                } else if (count > 0) {

                    getPreferenceMgr().setCount(PreferenceMgr.Type.black, 0);

                    genBalls(count);

                    messageBox.msg("珠子用完，系统帮你取出" + count + "颗珠子了");

                } else if (count == 0) {
                    messageBox.msg("已经没有余粮了,关注微信公众号，获取珠子");
                }
            }

            // The oldest generated ball is taken. Its body is only recorded here; render destroys
            // it because the click handler set isDelPut first.
            bodyDel = bodySmallBalls.removeIndex(0);
            // Counts the put and, with press 0, restarts the rate flash; only finish sets the
            // count back to 0.
            balls++;

            statistics.setBallCount();
            labelBallCount.setText("" + balls);

            press = 0;
        }
    }

    /**
     * Destroys the body under the last touch together with the image stored as its user data.
     */
    private void delSmallBall() {

        if (bodyHit != null) {
            Image image = (Image) bodyHit.getUserData();

            if (image != null) {
                image.remove();
            }

            world.destroyBody(bodyHit);
            bodyHit = null;
        }
    }

    /**
     * Runs only from render, before world.step, since Box2D forbids destroying bodies while the
     * world is stepping.
     */
    private void delPutBall() {

        if (bodyDel != null) {
            Image image = (Image) bodyDel.getUserData();
            if (image != null) {
                image.remove();
            }

            world.destroyBody(bodyDel);
            bodyDel = null;
        }
    }

    /**
     * Ends a round: clears the statistics and the put count, lets the count label give out marbles
     * again and hides the confirm image.
     */
    public void finish() {
        statistics.reset();
        balls = 0;
        labelBallCount.setText("" + balls);
        enablePut = true;
        imgConfirm.setVisible(false);
    }

    /**
     * Each frame: advance the flash counters, carry out the requested generation and deletion,
     * copy body positions to images, then step the world.
     */
    @Override
    public void render(float delta) {
        super.render(delta);

        if (-1 == isFlashEdgeLights) {

            flashEdgeLightsRate++;
            if (10 == flashEdgeLightsRate) {
                flashEdgeLights();
                flashEdgeLightsRate = 0;
            }
        }

        // Counts frames, not time, so the rate changes every tenth frame and its pace follows the
        // frame rate.
        if (press == 0) {
            flashRate++;
            if (10 == flashRate) {
                onFlashLight();
                flashRate = 0;
            }

        } else if (1 == press) {
            // Moves the state from stopped to rest, so the rate shown when the door opened stays
            // on screen.
            press = 2;

            flashRate = 0;
        }


        // On the first frame both generation flags are true, so two timers may run at once.
        if (isGenWinBalls) {
            isGenWinBalls = false;
            genBalls(statistics.getWin());
        }

        if (initSmallBalls) {
            initSmallBalls = false;
            genBalls(totalSmallBalls);
        }

        if (isDel) {
            delSmallBall();
            isDel = false;
        }

        if (isDelPut) {
            delPutBall();
            isDelPut = false;
        }
        //synchronize box2d engine and stage

        Array<Body> bodies = new Array<Body>();
        world.getBodies(bodies);

        // Only bodies whose user data is an Image are drawn: meters are scaled by STAGE_FACTOR and
        // the image offset by its half size, e.g. the main marble at (5.5, 3.8) m goes to pixel
        // (529, 359).
        for (Body body : bodies) {

            Object obj = body.getUserData();

            if (obj instanceof Image) {
                Image image = (Image) obj;

                Vector2 vector2 = body.getPosition();

                vector2.scl(STAGE_FACTOR);

                // The plunger image is only moved, not rotated; the prismatic joint keeps the
                // plunger's angle fixed against its static anchor.
                if (image == imgGrip) {
                    image.setPosition(vector2.x - 21, vector2.y - 78);
                } else if (image == imgBall) {

                    image.setPosition(vector2.x - 21, vector2.y - 21);
                    image.setOrigin(21, 21);
                    image.setRotation(body.getAngle() * MathUtils.radDeg);
                } else {

                    image.setPosition(vector2.x - SMALL_BALL, vector2.y - SMALL_BALL);
                    image.setOrigin(SMALL_BALL, SMALL_BALL);
                    image.setRotation(body.getAngle() * MathUtils.radDeg);
                }
            }
        }

        // The world steps after the images are placed, so they show the previous step's positions;
        // 6 velocity and 2 position iterations.
        world.step(delta, 6, 2);
        box2DCamera.update();
    }

    /**
     * Called by QueryAABB for each fixture whose box overlaps the query; keeps the first whose
     * shape actually contains the touch point and returns false to end the query, or true to go
     * on.
     */
    @Override
    public boolean reportFixture(Fixture fixture) {

        if (fixture.testPoint(testPoint.x, testPoint.y)) {

            bodyHit = fixture.getBody();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Converts the touch to meters, finds a body under it, and attaches a mouse joint so drags
     * pull that body toward the finger.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        box2DCamera.unproject(testPoint.set(screenX, screenY, 0));
        bodyHit = null;

        world.QueryAABB(this, testPoint.x - 0.001f, testPoint.y - 0.001f, testPoint.x + 0.001f, testPoint.y + 0.01f);

        // The wall and the main marble are never grabbed.
        if (bodyHit == bodyWall) {
            bodyHit = null;
        }

        if (bodyHit == bodyBall) {
            bodyHit = null;
        }

        if (bodyHit != null) {

            MouseJointDef def = new MouseJointDef();
            // The static wall is the joint's ground body, and the force limit scales with mass, so
            // light and heavy bodies follow the finger alike.
            def.bodyA = bodyWall;
            def.bodyB = bodyHit;
            def.collideConnected = true;
            def.target.set(testPoint.x, testPoint.y);
            def.maxForce = 5500 * bodyHit.getMass();

            mouseJoint = (MouseJoint) world.createJoint(def);
            // A sleeping body would not respond to the joint until woken.
            bodyHit.setAwake(true);
        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        if (mouseJoint != null) {
            box2DCamera.unproject(testPoint.set(screenX, screenY, 0));
            // Moves the joint target to the finger's new world position.
            mouseJoint.setTarget(targetPoint.set(testPoint.x, testPoint.y));
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // Releasing the touch drops the joint, so the body falls freely again.
        if (mouseJoint != null) {
            world.destroyJoint(mouseJoint);
            mouseJoint = null;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    /**
     * Joints are destroyed before their bodies: in Box2D, destroying a body also destroys its
     * joints, which would leave these fields pointing at freed joints.
     */
    @Override
    public void dispose() {
        super.dispose();

        if (prismaticJoint != null) {
            world.destroyJoint(prismaticJoint);
            prismaticJoint = null;
        }

        if (mouseJoint != null) {
            world.destroyJoint(mouseJoint);
            mouseJoint = null;
        }

        if (bodyWall != null) {
            world.destroyBody(bodyWall);
            bodyWall = null;
        }

        // bodyHit is only the body touched last (a sensor, a fence, a marble already put...):
        // it is destroyed with its own field, its marble or the world, never here a second time.
        bodyHit = null;

        if (bodyRoof1 != null) {
            world.destroyBody(bodyRoof1);
            bodyRoof1 = null;
        }

        if (bodyRoof2 != null) {
            world.destroyBody(bodyRoof2);
            bodyRoof2 = null;
        }

        if (bodyRoof3 != null) {
            world.destroyBody(bodyRoof3);
            bodyRoof3 = null;
        }

        if (bodyFence1 != null) {
            world.destroyBody(bodyFence1);
            bodyFence1 = null;
        }

        if (bodyFence2 != null) {
            world.destroyBody(bodyFence2);
            bodyFence2 = null;
        }

        if (bodyFence3 != null) {
            world.destroyBody(bodyFence3);
            bodyFence3 = null;
        }

        if (bodyOblique != null) {
            world.destroyBody(bodyOblique);
            bodyOblique = null;
        }

        if (bodyBallBorn != null) {
            world.destroyBody(bodyBallBorn);
            bodyBallBorn = null;
        }

        if (bodyDoor != null) {
            world.destroyBody(bodyDoor);
            bodyDoor = null;
        }

        if (bodyHole != null) {
            world.destroyBody(bodyHole);
            bodyHole = null;
        }

        if (bodyFinishSensor != null) {
            world.destroyBody(bodyFinishSensor);
            bodyFinishSensor = null;
        }

        if (bodyBall != null) {
            world.destroyBody(bodyBall);
            bodyBall = null;
        }

        for (int i = 0; i < 12; i++) {
            Body body = bodySensor[i];
            if (body != null) {
                world.destroyBody(body);
            }
        }

        // Frees the nails, slot dividers, plunger and marbles left in the world, and the world.
        world.dispose();
        box2DDebugRenderer.dispose();
    }
}
